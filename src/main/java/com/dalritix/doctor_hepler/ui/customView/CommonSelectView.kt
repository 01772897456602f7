/*
 * A reusable picker panel: it inflates a wheel-picker layout with a title, a confirm button and a
 * cancel button, and passes the chosen item back through a callback. The caller fills the wheel
 * with setList, sets the title, and registers listeners in any order, because the listeners are
 * read only when a button is clicked. Confirm reads the wheel's current position, looks up that
 * entry in the wheel's data, casts it to T and passes it on. Cancel only calls the cancel
 * callback.
 */
package com.dalritix.doctor_hepler.ui.customView

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.dalritix.doctor_hepler.R

class CommonSelectView<T> (context: Context, attributeSet: AttributeSet?):FrameLayout(context, attributeSet){
    private val myView:View
    var selectListener: ((T)->Unit)?=null
    var cancelListener:(()->Unit)?=null

    constructor(context: Context) : this(context, null)

    init {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // When inflate is given a non-null root, it attaches the layout to that root and returns
        // the root, so myView is this FrameLayout and lookups search its children.
        myView = mInflater.inflate(R.layout.view_picker, this)
        initView()
    }
    private fun initView(){
        // WheelPicker keeps its paint private, so reach it by reflection to draw bold text
        val field = myView.findViewById<WheelPicker>(R.id.wheelPicker).javaClass.getDeclaredField("mPaint")
        field.isAccessible = true
        (field[myView.findViewById<WheelPicker>(R.id.wheelPicker)] as Paint).isFakeBoldText = true
        myView.findViewById<TextView>(R.id.confirmButton).setOnClickListener {
            val currentPosition: Int = myView.findViewById<WheelPicker>(R.id.wheelPicker).getCurrentItemPosition()
            // The cast to T is unchecked, so it depends on the wheel having been filled through
            // setList with a MutableList<T>.
            val select = myView.findViewById<WheelPicker>(R.id.wheelPicker).data[currentPosition] as T
            // If no listener has been set, the click does nothing.
            selectListener?.invoke(select)
        }
        myView.findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            cancelListener?.invoke()
        }
    }

    fun setOnSelectListener(selectListener: (T)->Unit){
        this.selectListener = selectListener
    }

    fun setOnCancelListener(cancelListener: ()->Unit){
        this.cancelListener = cancelListener
    }
    fun setTittle(tittle:String){
        myView.findViewById<TextView>(R.id.tittle).text = tittle
    }

    fun setList(list: MutableList<T>){
        myView.findViewById<WheelPicker>(R.id.wheelPicker).data = list
    }
}

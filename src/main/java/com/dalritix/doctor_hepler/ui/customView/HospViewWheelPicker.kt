/*
 * A hospital picker built on the same wheel-picker layout as the generic selector, typed to
 * HospModel and titled with a fixed string. setList stores the list and gives it to the wheel. On
 * confirm, the current wheel position is turned back into a HospModel and passed to the confirm
 * listener. The class also acts as a coroutine scope on the main dispatcher, tied to its own job.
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
import com.dalritix.doctor_hepler.model.HospModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class HospViewWheelPicker(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet), CoroutineScope {
    var myView: View
    var onConfirmListener: ((HospModel) -> Unit)? = null
    var onCancelListeners: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    /**
     * The getter runs on each access and always combines the main dispatcher with the same job, so
     * cancelling job cancels every coroutine started in this scope.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    val job = Job()
    private var dataList: ArrayList<HospModel>? = null
    fun setOnAreaSelectListener(listnenr: (item: HospModel) -> Unit) {
        onConfirmListener = listnenr
    }
    /**
     * A null list is stored and passed to the wheel as it is, and dataList keeps the same list
     * reference that the wheel receives.
     */
    fun setList(list: ArrayList<HospModel>?){
        dataList = list
        myView.findViewById<WheelPicker>(R.id.wheelPicker).data = dataList

    }
    fun setOnCancelListener(listnenr: () -> Unit) {
        onCancelListeners = listnenr
    }

    init {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        myView = mInflater.inflate(R.layout.view_picker, this)
        initView()
    }

    fun initView() {
        // WheelPicker keeps its paint private, so reach it by reflection to draw bold text
        val field = myView.findViewById<WheelPicker>(R.id.wheelPicker).javaClass.getDeclaredField("mPaint")
        field.isAccessible = true
        (field[myView.findViewById<WheelPicker>(R.id.wheelPicker)] as Paint).isFakeBoldText = true

        myView.findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            onCancelListeners?.invoke()
        }
        myView.findViewById<TextView>(R.id.confirmButton).setOnClickListener {
            // This calls this view's findViewById rather than myView's, and both reach the same
            // child because myView is this layout.
            val currentPosition: Int = findViewById<WheelPicker>(R.id.wheelPicker).currentItemPosition

            // apply on the nullable listener means the item is looked up and cast only when a
            // listener is registered.
            onConfirmListener?.apply {
                val item = findViewById<WheelPicker>(R.id.wheelPicker).data[currentPosition] as HospModel
                invoke(item)
            }
        }
        // The title is set once during init, so this picker always shows its fixed hospital title.
        myView.findViewById<TextView>(R.id.tittle).text = "选择医院"
    }

}

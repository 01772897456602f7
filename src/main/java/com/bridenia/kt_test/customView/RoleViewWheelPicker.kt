/*
 * Shows a role picker: a wheel preloaded with three fixed RoleItem entries, a title, and cancel
 * and confirm buttons that report through two optional callbacks. Property initializers and init
 * run in declaration order, so the layout is inflated into this FrameLayout before initView looks
 * up its views. Callers register callbacks with the two setters or by assigning the properties. A
 * tap with no callback set does nothing.
 */
package com.bridenia.kt_test.customView

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.yikangzs.ykyunyi.R

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class RoleViewWheelPicker(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet), CoroutineScope {

    constructor(context: Context) : this(context, null)

    /**
     * Parent job of coroutineContext, so coroutines launched in this scope run on the main
     * dispatcher as its children.
     */
    val job: Job = Job()

    var onConfirmListener: ((RoleItem) -> Unit)? = null

    var onCancelListeners: (() -> Unit)? = null


    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job


    /**
     * Inflating with this as the root attaches the layout and returns the root, so myView is this
     * view itself, and findViewById on either reaches the same children.
     */
    var myView: View =
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.view_picker, this
        )

    init {
        initView()
    }


    private fun initView() {
        val data = listOf<RoleItem>(
            RoleItem(
                "-1",
                "全部"
            ),
            RoleItem(
                "2",
                "护士"
            ),
            RoleItem(
                "1",
                "医生"
            )
        )
        myView.findViewById<WheelPicker>(com.dalritix.doctor_hepler.R.id.wheelPicker)
            .setData(data)
        myView.findViewById<TextView>(com.dalritix.doctor_hepler.R.id.cancelButton)
            .setOnClickListener {
                onCancelListeners?.invoke()
            }

        myView.findViewById<TextView>(com.dalritix.doctor_hepler.R.id.tittle)
            .text = "选择角色"

        // Make the wheel's item text bold through its private paint
        val field =
            myView.findViewById<WheelPicker>(com.dalritix.doctor_hepler.R.id.wheelPicker).javaClass.getDeclaredField(
                "mPaint"
            )
        // Needed because mPaint is private; without it, field.get throws IllegalAccessException.
        field.isAccessible = true

        val mPaint =
            field.get(myView.findViewById<WheelPicker>(com.dalritix.doctor_hepler.R.id.wheelPicker)) as Paint


        // This alters the wheel's own paint object, so text it draws afterwards is bold.
        mPaint.isFakeBoldText = true

        myView.findViewById<TextView>(com.dalritix.doctor_hepler.R.id.confirmButton)
            .setOnClickListener {
                // The position is read at tap time and used to index the same data list, so the
                // callback gets the RoleItem currently selected; position 1 gives the second
                // entry.
                val pos =
                    findViewById<WheelPicker>(com.dalritix.doctor_hepler.R.id.wheelPicker).currentItemPosition
                onConfirmListener?.invoke(
                    findViewById<WheelPicker>(com.dalritix.doctor_hepler.R.id.wheelPicker).data[pos] as RoleItem
                )

            }

    }


    fun setOnRoleSelectListener(listnenr: ((RoleItem) -> Unit)) {
        this.onConfirmListener = listnenr
    }


    fun setOnCancelListener(listnenr: (() -> Unit)) {
        this.onCancelListeners = listnenr
    }

}

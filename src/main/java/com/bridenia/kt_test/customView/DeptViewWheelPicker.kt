package com.bridenia.kt_test.customView

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.JobModel
import com.zhouyou.http.callback.ProgressDialogCallBack

/**
 * A wheel to pick a department, for a popup window: "全部" (id "") first, then every department of
 * the hospital department tree, loaded from the server when the view is made. Confirm hands the
 * picked department's id to the select listener.
 */
class DeptViewWheelPicker(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    constructor(context: Context) : this(context, null)

    /** One wheel row: the wheel shows toString(). */
    private data class DeptItem(val id: String, val name: String) {
        override fun toString() = name
    }

    var onConfirmListener: ((String) -> Unit)? = null

    var onCancelListeners: (() -> Unit)? = null

    var myView: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.view_picker, this)

    private val wheelPicker: WheelPicker = myView.findViewById(R.id.wheelPicker)

    init {
        initView()
        loadDepts()
    }

    private fun initView() {
        wheelPicker.data = listOf(ALL)
        myView.findViewById<TextView>(R.id.tittle).text = "选择科室"
        // WheelPicker keeps its paint private, so reach it by reflection to draw bold text
        val field = wheelPicker.javaClass.getDeclaredField("mPaint")
        field.isAccessible = true
        (field.get(wheelPicker) as Paint).isFakeBoldText = true

        myView.findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            onCancelListeners?.invoke()
        }
        myView.findViewById<TextView>(R.id.confirmButton).setOnClickListener {
            val item = wheelPicker.data[wheelPicker.currentItemPosition] as DeptItem
            onConfirmListener?.invoke(item.id)
        }
    }

    private fun loadDepts() {
        ApiService.getHospAllDept(object : ProgressDialogCallBack<MutableList<JobModel>>(null) {
            override fun onSuccess(groups: MutableList<JobModel>?) {
                val items = arrayListOf(ALL)
                groups?.forEach { group ->
                    group.children?.forEach { dept -> items.add(DeptItem(dept.id ?: "", dept.name ?: "")) }
                }
                wheelPicker.data = items
            }
        })
    }

    fun setOnDeptSelectListener(listener: (String) -> Unit) {
        this.onConfirmListener = listener
    }

    fun setOnCancelListener(listener: () -> Unit) {
        this.onCancelListeners = listener
    }

    private companion object {
        private val ALL = DeptItem("", "全部")
    }
}

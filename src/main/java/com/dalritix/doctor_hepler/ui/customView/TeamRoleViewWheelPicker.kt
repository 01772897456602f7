/*
 * Lays out a role picker as a FrameLayout that inflates view_picker into itself, shows RoleInfo
 * items on a WheelPicker and reports confirm or cancel through two optional callbacks.
 * Construction inflates the layout, makes the wheel text bold and wires both buttons, so callers
 * only need setShowData and the two listener setters, in any order before a click. Each click is
 * also reported to the analytics helper, whether or not a callback is set.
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.RoleInfo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class TeamRoleViewWheelPicker(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet), CoroutineScope {


    lateinit var myView: View

    /**
     * Combined with Dispatchers.Main in coroutineContext, so coroutines launched from this view
     * run on the main thread and can all be cancelled through this one Job.
     */
    val job: Job = Job()
    var onConfirmListener: ((RoleInfo) -> Unit)? = null
    var onCancelListeners: (() -> Unit)? = null


    constructor(context: Context) : this(context, null)

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job


    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Because inflate is given this as the root, it attaches the layout as a child and returns
        // this FrameLayout, so myView and this find the same child views.
        myView = inflater.inflate(R.layout.view_picker, this)
        initView()
    }

    /**
     * The confirm handler reads these items back by the wheel's position and casts them to
     * RoleInfo.
     */
    fun setShowData(list: ArrayList<RoleInfo>) {
        myView.findViewById<WheelPicker>(R.id.wheelPicker).setData(list)
    }

    fun setOnRoleSelectListener(listnenr: (RoleInfo) -> Unit) {
        onConfirmListener = listnenr
    }

    fun setOnCancelListener(listnenr: () -> Unit) {
        onCancelListeners = listnenr
    }

    private  fun initView(){
        // WheelPicker has no public API for bold text, so its private paint is made bold via reflection
        val clazz = myView.findViewById<WheelPicker>(R.id.wheelPicker).javaClass
        // getDeclaredField looks only at the runtime class of the wheel and throws
        // NoSuchFieldException if mPaint is not declared there, which would fail construction
        // because init calls this method.
        val field =clazz.getDeclaredField("mPaint")
        field.isAccessible= true
        val paint = field.get(myView.findViewById<WheelPicker>(R.id.wheelPicker))
        (paint as Paint).isFakeBoldText =true
        myView.findViewById<TextView>(R.id.tittle).text ="选择角色"
        findViewById<TextView>(R.id.cancelButton).setOnClickListener { view ->
            onCancelListeners?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        findViewById<TextView>(R.id.confirmButton).setOnClickListener { view ->
            val index = myView.findViewById<WheelPicker>(R.id.wheelPicker).currentItemPosition
            onConfirmListener?.invoke(myView.findViewById<WheelPicker>(R.id.wheelPicker).data[index] as RoleInfo)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}

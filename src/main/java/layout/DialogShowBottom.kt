/*
 * Bottom dialog that shows a wheel of strings parsed from a JSON array in the INTENT_DATA
 * argument. On confirm it reports the selected string and its index to the listener and then
 * dismisses; cancel only dismisses.
 */
package layout

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.alibaba.fastjson.JSON
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.ui.dialog.AnimationBottomDialogBase

class DialogShowBottom : AnimationBottomDialogBase() {
    companion object{
        val INTENT_DATA = "data"
    }
    /**
     * Must be set through setOnItemClickListener before confirm is tapped, because invoking an
     * uninitialized lateinit property throws.
     */
    lateinit var listener:(String, Int)->Unit
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val jsonArray = JSON.parseArray(arguments?.getString(INTENT_DATA), String::class.java)
        getView()!!.findViewById<WheelPicker>(R.id.pickWheel).data=jsonArray
        getView()!!.findViewById<TextView>(R.id.confirm).setOnClickListener {
            //拿到选中的是第几项
            val currentItemPosition =getView()!!.findViewById<WheelPicker>(R.id.pickWheel).currentItemPosition
            // toString turns the picked element back into text; with data ["a","b"] and position
            // 1, the listener gets ("b", 1).
            val s = getView()!!.findViewById<WheelPicker>(R.id.pickWheel).data[currentItemPosition].toString()
            listener.invoke(s,currentItemPosition)
            dialog?.dismiss()

        }
        getView()!!.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dialog?.dismiss()
        }

    }

    fun setOnItemClickListener(listener:(String, Int)->Unit){
        this.listener=listener
    }

    override fun getLayoutId(): Int {
       return com.yikangzs.ykyunyi.R.layout.item_pop_up_wndow
    }
}

/*
 * Binds RecordHistoryModel rows to an editable layout with name, count and unit fields. It
 * registers a remove button for item-child clicks and attaches a text watcher to each field. The
 * item passed in is not read, so every row gets the same values.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.RecordHistoryModel

class LiftAdapter(resourceId: Int = R.layout.item_life_pa) :
    BaseQuickAdapter<RecordHistoryModel, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: RecordHistoryModel?) {
        // The three fields are filled with fixed text: the name "红血球", the count "1000" and the
        // unit "mg/L".
        helper.setText(R.id.name, "红血球")
        helper.setText(R.id.count, "1000")
        helper.setText(R.id.unit, "mg/L")
        // A tap on removeView reaches the adapter's item-child click listener, which must find the
        // row to delete from the reported position.
        helper.addOnClickListener(R.id.removeView)
        // Each bind adds a new watcher to the field, and none of the callbacks below acts on the
        // text.
        helper.getView<EditText>(R.id.name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        helper.getView<EditText>(R.id.count).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        helper.getView<EditText>(R.id.unit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

}

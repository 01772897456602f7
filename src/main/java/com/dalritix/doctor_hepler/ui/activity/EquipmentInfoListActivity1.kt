/*
 * Edits one equipment or food line item and returns it to the caller as JSON through the activity
 * result. Launch extras decide the mode: item JSON means editing an existing item, the add flag
 * means confirm-only, and the type flag changes the title. A selector posts the chosen item back
 * through an event bus subscriber. The plus and minus buttons change the item's amount, which is
 * written into the count view, and the count view's text watcher then recomputes the total. Prices
 * are string fields divided by 100 for display.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.MedicineSelector
import com.dalritix.doctor_hepler.model.Medicine
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.dialog.NoticeDialog
import kotlinx.android.synthetic.main.activity_equipment_info1.*

import org.simple.eventbus.Subscriber

class EquipmentInfoListActivity1 : BaseActivity() {
    /**
     * Null until item JSON arrives in the launch intent or the selector event delivers an item;
     * amount, price and unitPrice are numeric strings.
     */
    var medicineItem: Medicine? = null
    /**
     * Picks the result code in onConform: MOD_MEDICINE when true, ADD_MEDICINE when false.
     */
    var isUpdate: Boolean = false //是否是更新状态


    override fun init(savedInstanceState: Bundle?) {
        toolbar.setTitle("开器械")
        toolbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val medicineStr = intent.getStringExtra(MEDICINE_DATA_KEY)
        if (intent.getStringExtra(TYPE) == "1") toolbar.setTitle("推荐食品")
        if (medicineStr != null) {
            isUpdate = true
            medicineItem = JSON.parseObject(medicineStr, Medicine::class.java)
            // A missing or empty amount becomes "1", so the division below and the stepper have a
            // count to work with.
            if (medicineItem?.amount.isNullOrEmpty()) {
                medicineItem?.amount = "1"
            }
            equipmentCount.text = medicineItem?.amount
            if (medicineItem?.unitPrice != null) {
                // Incoming unitPrice holds the line total, so the per-item price is total divided
                // by amount with integer division, e.g. "700" over "3" gives "233".
                medicineItem?.price = (medicineItem!!.unitPrice!!.toInt() / medicineItem!!.amount!!.toInt()).toString()
                equipmentUnitPriceEdit.setText(String.format("%.2f",(medicineItem!!.price!!.toFloat()/100)))
                refreshUnitPrice()
            }
            medicineItem?.sellUnit = medicineItem?.company

            refreshMedicineInfo()
        }

        val isAdd = intent.getStringExtra(IS_ADD)
        // The add flag overrides the update state set above, swaps the button row for the single
        // confirm button, and blocks re-selection of the item.
        if (isAdd != null) {
            isUpdate = false
            btnLayout.visibility = View.GONE
            confirmBtn.visibility = View.VISIBLE
        }

        deleteButton.setOnClickListener {
            val noticeDialog = NoticeDialog()
            val bundle = Bundle()
            bundle.putString(NoticeDialog.CONTENT_KEY, "确认删除${medicineItem?.genericName}?")
            bundle.putString(NoticeDialog.CONFIRM_KEY, "删除")
            noticeDialog.arguments = bundle
            // On confirm, the delete marker and the current item are returned under MOD_MEDICINE,
            // so the caller must check DELETE_SYM to tell a deletion from an edit.
            noticeDialog.setOnConfirmListener {
                val intent = Intent()
                intent.putExtra(DELETE_SYM, DELETE_SYM)
                intent.putExtra(MEDICINE_DATA_KEY, JSON.toJSONString(medicineItem))
                setResult(MOD_MEDICINE, intent)
                finish()
            }
            noticeDialog.showNow(supportFragmentManager, null)
        }

        equipmentNameLayout.setOnClickListener {
            if (isAdd == null) {
                // The chosen item comes back through onEquiment, not through onActivityResult.
                MedicineSelector.of(this).forEquipment()
                    .start(User.self.userMedicalOrg.yznHosp.hospCode, "搜索器械")
            }
        }
        equipmentCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Fires whenever refreshMedicineInfo rewrites the count, so every amount change also
            // updates the total.
            override fun afterTextChanged(s: Editable?) {
                refreshUnitPrice()
            }

        })

        refreshAddAndReduceSym()
        reduceSym.setOnClickListener {
            // A missing or non-numeric amount makes the click do nothing.
            var amount = medicineItem?.amount?.toIntOrNull() ?: return@setOnClickListener
            if (amount > 1) {
                amount--
                medicineItem!!.amount = amount.toString()
                refreshAddAndReduceSym()
            }

        }

        addSym.setOnClickListener {
            var amount = medicineItem?.amount?.toIntOrNull() ?: return@setOnClickListener
            // The stepper keeps the amount within 1 to 10, while getLackString accepts up to 49.
            if (amount < 10) {
                amount++
                medicineItem!!.amount = amount.toString()
                refreshAddAndReduceSym()
            }
        }

        //提交
        confirmButton.setOnClickListener {
            onConform()
        }
        confirmBtn.setOnClickListener {
            onConform()
        }
    }
    private fun onConform() {
        if (getLackString().isNotEmpty()) {
            val toast = Toast.makeText(this, getLackString(), Toast.LENGTH_SHORT)
            toast.show()
        } else {
            // The serialized item carries unitPrice as the total last computed by
            // refreshUnitPrice.
            val resultCode = if (isUpdate) MOD_MEDICINE else ADD_MEDICINE
            val intent = Intent()
            intent.putExtra(MEDICINE_DATA_KEY, JSON.toJSONString(medicineItem))
            setResult(resultCode, intent)
            finish()
        }
    }

    @Subscriber(tag = "EVENT_MEDICINE")
    fun onEquiment(medicine: Medicine) {
        medicineItem = medicine
        medicineItem?.productId = medicine.id
        refreshMedicineInfo()
        refreshUnitPrice()
    }

    private fun refreshMedicineInfo() {
        equipmentName.text = medicineItem?.genericName
        equipmentName.setTextColor(Color.BLACK)
        equipmentSpec.text = medicineItem?.spec
        equipmentSpec.setTextColor(Color.BLACK)
        equipmentUnitPriceEdit.setText(String.format("%.2f",(medicineItem!!.price!!.toFloat()/100))+" 元")
        sellUnitTextEqu.text = medicineItem?.sellUnit
        equipmentCount.text = medicineItem?.amount
        companyName.text = medicineItem?.companyName
    }

    /**
     * Returns an empty string when the item can be submitted; otherwise it returns the message to
     * toast. A null amount counts as 0 and is rejected.
     */
    fun getLackString(): String {
        if (medicineItem == null) {
            return "请选择药品"
        }
        var amount: Int = 0
        if (medicineItem?.amount != null) {
            amount = medicineItem!!.amount!!.toInt()
        }
        // Valid amounts are 1 to 49.
        if (amount >= 50 || amount <= 0) {
            return "数量不能超过50或小于0"
        }
        return ""
    }

    fun refreshAddAndReduceSym() {
        // Any exception from parsing or redrawing inside the try block is swallowed.
        if (medicineItem?.amount == null || medicineItem!!.amount!!.isEmpty()) return
        try {
            val amount = Integer.parseInt(medicineItem!!.amount!!)
            if (amount <= 1) {
                reduceSym.setBackground(getDrawable(R.drawable.add_or_reduce_unuse))
                reduceSym.setTextColor(getColor(R.color.gray7))
            } else if (amount >= 10) {
                addSym.setBackground(getDrawable(R.drawable.add_or_reduce_unuse))
                addSym.setTextColor(getColor(R.color.gray7))
            } else {
                addSym.setBackground(getDrawable(R.drawable.add_or_reduce_use))
                reduceSym.setBackground(getDrawable(R.drawable.add_or_reduce_use))
                reduceSym.setTextColor(getColor(R.color.black))
                addSym.setTextColor(getColor(R.color.black))

            }
            // Writing the amount back into the count view triggers the text watcher and so
            // refreshUnitPrice.
            refreshMedicineInfo()
        } catch (t: Throwable) {
        }
    }

    private fun refreshUnitPrice() {
        if (equipmentCount.text.toString().isNotEmpty() && medicineItem?.price != null) {
            val price = equipmentCount.text.toString().toInt() * medicineItem!!.price!!.toFloat()
            // Stores the line total back into unitPrice, e.g. count 3 at price "200" gives "600",
            // displayed as 6.00.
            medicineItem?.unitPrice = (equipmentCount.text.toString().toInt() * medicineItem!!.price!!.toInt()).toString()
            var str = "参考总价：" + String.format("%.2f", (price / 100)) + "元"
            val span = SpannableString(str)
            // Colours the span from after the full-width colon up to, but not including, the final
            // character, so only the number is red.
            span.setSpan(
                ForegroundColorSpan(Color.RED),
                str.indexOf("：") + 1,
                str.length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            equipmentPriceLayout.text = span
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_equipment_info1
    }

    companion object {

        /**
         * 需要从此页面获取到药品数据时的key
         */
        const val MEDICINE_DATA_KEY = "data"
        const val IS_ADD = "isAdd"
        const val TYPE = "type"
        /**
         * Result codes for a new item and for an edited or deleted item.
         */
        const val ADD_MEDICINE = 10089
        const val MOD_MEDICINE = 10090

        const val DELETE_SYM = "delete_sym"
    }
}

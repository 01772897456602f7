/*
 * Edits one medicine line of a prescription and hands it back to the caller. initView parses the
 * medicine from the DATA extra, fills the fields, and hides the delete button for a new line.
 * Usage and rate are picked through MedicineSelector, and each choice arrives in onUsage. The
 * picking field records which picker was opened, so onUsage knows which field to fill. confirm
 * checks the four inputs, writes them into the medicine and returns its JSON.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.MedicineSelector
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.model.Medicine
import com.dalritix.doctor_hepler.model.MedicineUsage
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * One medicine of a prescription: count, dose, usage and rate. The medicine comes as JSON under
 * "data" and goes back the same way, with RESULT_ADD when "isAdd" was given (a new medicine), else
 * RESULT_EDIT. Deleting posts "delete_sym" and closes.
 */
class MedicineInfoListActivity1 : BaseToolbarActivity() {
    private lateinit var medicine: Medicine
    /**
     * Only whether the IS_ADD extra is present matters; its value is never read.
     */
    private var isAdd = false
    /** 1 while the usage picker is open, 2 while the rate picker is. */
    private var picking = 0

    override fun getLayoutId() = R.layout.activity_medicine_info1

    override fun initView() {
        title = getString(R.string.screens2_medicine_info_title)
        hideEmptyView()
        // If parsing gives null, a blank Medicine is edited instead.
        medicine = JSON.parseObject(intent.getStringExtra(DATA), Medicine::class.java) ?: Medicine()
        isAdd = intent.getStringExtra(IS_ADD) != null
        // The generic name is shown when there is one; otherwise the product name is used.
        findViewById<TextView>(R.id.medicineName).text = medicine.genericName ?: medicine.productName
        findViewById<TextView>(R.id.medicineSpec).text = medicine.spec
        // A line with no amount starts with a count of "1".
        findViewById<EditText>(R.id.medicineCount).setText(medicine.amount ?: "1")
        findViewById<EditText>(R.id.medicineUseAmount).setText(medicine.useAmout)
        findViewById<TextView>(R.id.medicineUsage).apply {
            text = medicine.usages
            setOnClickListener {
                picking = 1
                MedicineSelector.of(this@MedicineInfoListActivity1).forMedicineUsage().start()
            }
        }
        findViewById<TextView>(R.id.medicineRate).apply {
            text = medicine.useRate
            setOnClickListener {
                picking = 2
                MedicineSelector.of(this@MedicineInfoListActivity1).forMedicineUsageRate().start()
            }
        }
        findViewById<TextView>(R.id.deleteButton).apply {
            // Delete is offered only for an existing line; a new line is simply left by going
            // back.
            visibility = if (isAdd) View.GONE else View.VISIBLE
            setOnClickListener {
                // The event uses DELETE_SYM as both its payload and its tag. No result is set on
                // this path, so the caller learns of the deletion only from the event.
                EventBus.getDefault().post(DELETE_SYM, DELETE_SYM)
                finish()
            }
        }
        findViewById<TextView>(R.id.confirmButton).setOnClickListener { confirm() }
    }

    override fun initData() {
    }

    @Subscriber(tag = "EVENT_MEDICINE_USAGE")
    fun onUsage(usage: MedicineUsage) {
        // Both pickers answer through this one subscriber, and picking tells them apart. When
        // picking is 0, meaning no picker was opened here, the event changes nothing.
        when (picking) {
            1 -> findViewById<TextView>(R.id.medicineUsage).text = usage.name
            2 -> findViewById<TextView>(R.id.medicineRate).text = usage.name
        }
    }

    private fun confirm() {
        val count = findViewById<EditText>(R.id.medicineCount).text.toString().trim()
        val useAmount = findViewById<EditText>(R.id.medicineUseAmount).text.toString().trim()
        val usage = findViewById<TextView>(R.id.medicineUsage).text.toString()
        val rate = findViewById<TextView>(R.id.medicineRate).text.toString()
        // toIntOrNull gives null for empty, decimal or non-numeric text, so both "" and "1.5" are
        // rejected.
        val amount = count.toIntOrNull()
        // Checking stops at the first failure and shows only that toast, in the order count, dose,
        // usage, rate.
        when {
            amount == null || amount <= 0 -> Utils.showToast(getString(R.string.please_input_medicine_count))
            useAmount.isEmpty() -> Utils.showToast(getString(R.string.please_select_medicine_use_amount))
            usage.isEmpty() -> Utils.showToast(getString(R.string.please_select_medicine_usage))
            rate.isEmpty() -> Utils.showToast(getString(R.string.please_select_medicine_use_rate))
            else -> {
                medicine.amount = amount.toString()
                // unitPrice holds the line total, the count times the price as an integer: a count
                // of 3 at price 12 gives "36".
                medicine.unitPrice = (amount * medicine.price.toInt()).toString()
                medicine.useAmout = useAmount
                medicine.usages = usage
                medicine.useRate = rate
                // The result code tells the caller whether this is a new line or an edited one.
                setResult(if (isAdd) RESULT_ADD else RESULT_EDIT, Intent().putExtra(DATA, JSON.toJSONString(medicine)))
                finish()
            }
        }
    }

    companion object {
        const val DATA = "data"
        const val IS_ADD = "isAdd"
        const val DELETE_SYM = "delete_sym"
        const val RESULT_ADD = 10087
        const val RESULT_EDIT = 10088
    }
}

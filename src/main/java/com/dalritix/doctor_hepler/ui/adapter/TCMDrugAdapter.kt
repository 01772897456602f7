/*
 * Lists the chosen herbal drugs of a prescription, and lets each row's amount be edited through a
 * custom number keyboard, a minus/add pair or quick-pick amounts. Typed text passes through a text
 * watcher that trims it to two decimals and caps it at 999.99, then stores it in the item's
 * useAmout. Every change to an amount, and every removal, ends by calling the callback so the
 * owner can refresh. Prices are recalculated through SelectTCMActivity only when isShowPriceView
 * is true.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.app.Activity
import android.text.Editable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.view.customview.KeyBoardUtil
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.CallbackZ
import com.dalritix.doctor_hepler.medical.model.TCMInfoModel
import com.dalritix.doctor_hepler.ui.activity.MyKeyboardViewContainer
import com.dalritix.doctor_hepler.ui.activity.SelectTCMActivity
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher
import com.dalritix.doctor_hepler.ui.widget.keyboard.IEditText
import java.math.BigDecimal

/**
 * 处方适配器
 */
class TCMDrugAdapter(
    var isShowPriceView: Boolean,
    content: Activity,
    call: CallbackZ,
    resourceId: Int = R.layout.item_tcm_drug
) :
    BaseQuickAdapter<TCMInfoModel, BaseViewHolder>(resourceId) {

    /**
     * Feeds the quick-pick amount list that sits inside the keyboard container.
     */
    val normalUnitAdapter = NormalUnitAdapter()
    /**
     * Invoked after a row is removed or an amount changes.
     */
    val callback = call
    /**
     * Assigned in init, so it is ready before any row is bound.
     */
    lateinit var keyboardUtil: KeyBoardUtil

    init {
        initView(content)
    }

    private fun initView(content: Activity) {
        // The activity passed in must implement MyKeyboardViewContainer, otherwise this cast
        // throws.
        val keyboardContainer = (content as MyKeyboardViewContainer).keyboardContainer
        keyboardUtil = KeyBoardUtil(
            content,
            R.xml.number_keyboard,
            true,
            keyboardContainer
        )
        val keyboardNumTipList =
            keyboardContainer?.findViewById<RecyclerView>(R.id.keyboardNumTipList)
        keyboardNumTipList?.adapter = normalUnitAdapter
        val normalUnitArr = arrayListOf(
            "6g",
            "9g",
            "10g",
            "12g",
            "15g",
            "20g",
            "30g"
        )
        // A tapped chip writes its number without the "g" into whichever EditText the keyboard is
        // attached to, for example "15g" becomes "15" with the cursor after it; nothing happens if
        // no field is attached.
        normalUnitAdapter.setOnItemClickListener { adapter, view, position ->
            val drugNum = normalUnitArr[position]
            keyboardUtil.mEditText?.let {
                val value = drugNum.replace("g", "")
                it.setText(value)
                it.setSelection(value.length)
            }
        }

        normalUnitAdapter.setNewData(normalUnitArr)
    }


    override fun convert(helper: BaseViewHolder, item: TCMInfoModel?) {
        // The RecyclerView pool does not reuse this row's holder, so the listeners attached below
        // stay with this row.
        helper.setIsRecyclable(false)
        helper.setText(R.id.price, item?.cTotal)
        // The price group is visible only when isShowPriceView is true, and gone otherwise.
        helper.setGone(R.id.priceGroup, isShowPriceView)
        helper.setText(R.id.drugName, item?.genericName.run {
            // Names longer than 6 characters are cut to their first 6 plus "...", so an
            // 8-character name shows 6; a null name stays null.
            if ((this?.length ?: 0) > 6) {
                this?.substring(0, 6) + "..."
            } else {
                this
            }
        })
        val numEdit = helper.getView<IEditText>(R.id.numEdit)

        // Only a non-null amount is shown; if the item asks for select-all, the keyboard is
        // attached and the field focused first.
        item?.useAmout?.let {
            if (item.isSelectAll) {
                keyboardUtil.attachTo(numEdit as EditText)
                numEdit.requestFocus()
            }
            numEdit.setTextKeepState(it)
        }
        val textWatcher =
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    // Parse errors, such as BigDecimal on text it cannot read, are caught and
                    // printed, so a bad keystroke leaves the amount unchanged.
                    try {
                        afterTextChanged(
                            s = s,
                            numEdit = numEdit,
                            item = item,
                            helper = helper
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        // The watcher is kept in the tag so a rebind removes the previous one before adding a new
        // one; without this, watchers would pile up on the same field.
        numEdit.tag?.let {
            numEdit.removeTextChangedListener(it as SimpleTextWatcher)
            numEdit.tag = null
        }
        numEdit.addTextChangedListener(textWatcher)
        numEdit.tag = textWatcher
        numEdit.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                keyboardUtil.attachTo(numEdit as EditText)
            }
            // Returning false lets the EditText still handle the touch itself.
            false
        }
        helper.getView<View>(R.id.removeView).setOnClickListener {
            // Finds the row by equality in data, removes it and redraws the whole list.
            val indexOf = data.indexOf(item)
            data.removeAt(indexOf)
            notifyDataSetChanged()
            callback.call()
        }
        helper.getView<View>(R.id.minus).setOnClickListener {
            val useAmout = item?.useAmout ?: "0"
            // A null amount counts as 0; subtracting 1.0 gives "2.0" from "3", and results below 0
            // (for example "0.5") are stored as "0".
            val curriedSubtract = BigDecimal(useAmout).subtract(BigDecimal("1.0"))
            if (curriedSubtract.compareTo(BigDecimal("0")) < 0) {
                item?.useAmout = "0"
            } else {
                item?.useAmout = curriedSubtract.toString()
            }

            setEdText(numEdit, item?.useAmout ?: "0")
            calculateTotalPrice(item)

            notifyDataSetChanged()
            callback.call()
        }

        helper.getView<View>(R.id.add).setOnClickListener {
            val maxValue = BigDecimal("999.99")
            // Works only while the amount is below 999.99; adding 1.0 to "999.5" gives 1000.5,
            // which is stored as "999.99".
            val compareTo = maxValue.compareTo(BigDecimal(item?.useAmout ?: "0"))
            if (compareTo > 0) {
                val incremented = BigDecimal(item?.useAmout ?: "0").add(BigDecimal("1.0"))
                if (incremented.compareTo(maxValue) > 0) {
                    item?.useAmout = maxValue.toString()
                } else {
                    item?.useAmout = incremented.toString()
                }
                setEdText(numEdit, item?.useAmout ?: "")
                calculateTotalPrice(item)
                notifyDataSetChanged()
                callback.call()
            }
        }
    }

    /**
     * 数字规则
     * 1.0.00.00 为正确输入
     * 1最大三位，后面可以加两位.00
     */
    private fun afterTextChanged(
        s: Editable,
        numEdit: IEditText,
        item: TCMInfoModel?,
        helper: BaseViewHolder
    ) {
        // An empty field is treated as "0".
        var useNum = s.toString().trim()
        if (useNum.isEmpty()) {
            useNum = "0"
        }
        (numEdit.selectionStart).let {
            // True when the selection spans the whole text, and also for an empty field where both
            // ends are 0; either case clears the select-all flag and rewrites the text.
            if (kotlin.math.abs(numEdit.selectionEnd - it) == s.length) {
                item?.isSelectAll = false
                setEdText(numEdit, useNum)
            }
        }
        // The first edit after a bind with isSelectAll set clears the flag once.
        if (item?.isSelectAll == true) {
            item.isSelectAll = false
            setEdText(numEdit, useNum)
        }

        /*
        以 0 开头时去掉开头的 0
         */
        if (useNum.length > 1) {
            if (useNum.startsWith("0")) {
                /**
                 * 第二位不是 . 时只保留第二位
                 * 比如 011  -> 1
                 * 但是 0.11  不动
                 */
                if (useNum[1] != '.') {
                    setEdText(numEdit, useNum[1].toString())
                }
            }
        }

        /**
         * 只保留两位小数 其他删除
         */
        val i = useNum.indexOf(".")
        if (i != -1) {
            // Counts the digits after the point: for "1.234", i is 1 and length is 3.
            val length = (useNum.length - 1) - i
            println("length $length")
            // 0.24
            if (length > 2) {
                // Keeps the integer part, the point and two digits, so "1.234" becomes "1.23".
                useNum = (useNum.substring(0, i) + useNum.substring(i, i + 3))
                numEdit.setTextKeepState(useNum)

            }
        }


        val maxValue = BigDecimal("999.99")
        val minValue = BigDecimal("0")

        var toUseNum = "0"
        // Values above 999.99 are clamped and written back; a value below 0 leaves toUseNum at
        // "0".
        if (BigDecimal(useNum).compareTo(maxValue) > 0) {
            toUseNum = maxValue.toString()
            setEdText(numEdit, maxValue.toString())
        } else if (BigDecimal(useNum).compareTo(minValue) >= 0) {
            toUseNum = useNum
        }
        Log.d("textWatcher", "afterTextChanged: $toUseNum")
        // BigDecimal equality also compares scale, so "2" and "2.0" count as different here; an
        // equal value returns before the price is recalculated or the callback fires.
        if (BigDecimal(item?.useAmout ?: "0") == BigDecimal(toUseNum)) {
            return
        }
        Log.d("textWatcher", "afterTextChanged: ${item?.useAmout}")
        item?.useAmout = toUseNum
        calculateTotalPrice(item)
        // The callback is posted so it runs after this text-change pass returns.
        helper.itemView.post {
            callback.call()
        }
    }

    private fun setEdText(numEdit: IEditText, text: String) {
        // setText fires the row's watcher again, which then returns early at the equality check
        // once the value is unchanged.
        numEdit.setText(text)
        numEdit.setSelection(text.length)
    }

    private fun calculateTotalPrice(item: TCMInfoModel?) {
        if (isShowPriceView) {
            // The item is passed on only while prices are shown.
            SelectTCMActivity.itemTotalNum(item)
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids follow the position, so a row's id changes when rows above it are removed.
        return position.toLong()
    }

}

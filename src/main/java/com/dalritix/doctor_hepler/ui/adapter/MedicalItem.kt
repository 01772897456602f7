/*
 * Binds MedicalModel search results into a RecyclerView row for SearchMedicalActivity, showing
 * name, image, price per packaging unit, specifications, pharmacy, company and a shelf status
 * label. The nested ViewHolder looks up each row view once, and onBindViewHolder fills them on
 * every bind. Two pieces of state shape each row. The activity's mIsShowSelectView decides whether
 * rows show a selection marker and toggle on tap. An item's chestFlag marks it as already added,
 * so it shows a label instead of the add button and cannot be toggled. Add-button taps go to the
 * listener passed to setListener.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.medical.model.MedicalModel
import com.dalritix.doctor_hepler.medical.ui.SearchMedicalActivity
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener

import java.text.DecimalFormat

import me.drakeet.multitype.ItemViewBinder

class MedicalItem constructor(private val mContent: SearchMedicalActivity) :
        ItemViewBinder<MedicalModel, MedicalItem.ViewHolder>() {

    /**
     * Holds nullable views looked up by id in item_adapter_medical. Binding uses safe calls, so a
     * view missing from the layout is skipped rather than failing.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mImage: ImageView? = null
        var mName: TextView? = null
        var mPrice: TextView? = null
        var mSpecifications: TextView? = null
        var mPharmacyName: TextView? = null
        var mCompanyName: TextView? = null
        var mAdd: ImageView? = null
        var mStatusTv: TextView? = null
        var mSelectedIv: ImageView? = null
        var mAttention: TextView? = null

        init {
            initView(itemView)
        }

        private fun initView(itemView: View) {
            mImage = itemView.findViewById(R.id.image)
            mName = itemView.findViewById(R.id.name)
            mPrice = itemView.findViewById(R.id.price)
            mSpecifications = itemView.findViewById(R.id.specifications)
            mPharmacyName = itemView.findViewById(R.id.pharmacyName)
            mCompanyName = itemView.findViewById(R.id.companyName)
            mAdd = itemView.findViewById(R.id.add)
            mStatusTv = itemView.findViewById(R.id.statusTv)
            mSelectedIv = itemView.findViewById(R.id.selectedIv)
            mAttention = itemView.findViewById(R.id.attention)
        }
    }


    /**
     * Receives the tapped item when the add button is pressed; while it is null, add taps do
     * nothing.
     */
    private var mListener: OnViewClickListener? = null

    fun setListener(mListener: OnViewClickListener?) {
        this.mListener = mListener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.item_adapter_medical, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MedicalModel) {

        holder.mName?.text = item.drugName

        ImageLoader.load(holder.mImage, item.drugImage, R.mipmap.icon_medical_def_imag)

        // The price is treated as hundredths, so a price of 1234 shows as "12.34" and 5 shows as
        // "0.05".
        val priceFormat = format(item.price.toDouble())

        // A price of "12.34" with packaging unit "box" gives "12.34元/box"; an empty or null unit
        // leaves just "12.34元".
        val priceStr: String = priceFormat + "元" + getPackagingUnit(item)

        holder.mPrice?.text = priceStr
        holder.mSpecifications?.text = item.specifications
        holder.mPharmacyName?.text = item.pharmacyName
        holder.mCompanyName?.text = item.companyName
        // Added items hide the add button and show the added label; other items show the add
        // button wired to mListener.
        if (item.chestFlag) {
            holder.mAttention?.visibility = View.VISIBLE
            holder.mAttention?.text = "已添加"
            holder.mAdd?.visibility = View.GONE
        } else {
            holder.mAttention?.visibility = View.GONE
            holder.mAdd?.visibility = View.VISIBLE
            holder.mAdd?.setOnClickListener { v ->
                mListener?.onClick(item)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }


        // In selection mode a tap flips isSelect, updates the marker in place, then notifies the
        // activity through selectChange(true); added items are left unchanged. The tracking call
        // runs exactly once on every path.
        holder.itemView.setOnClickListener { v ->
            if (mContent.mIsShowSelectView) {//选中
                if (item.chestFlag) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@setOnClickListener
                }
                item.isSelect = !item.isSelect
                holder.mSelectedIv?.isSelected = item.isSelect
                mContent.selectChange(true)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // A null status counts as empty. Codes 0, 2, 3, 4 and 5 get a label; any other code,
        // including 1, yields an empty string, which hides the status view below.
        val statusStr = when (item.status ?: "") {
            "0" -> "已下架"
            "2" -> "强制下架"
            "3" -> "药房关停"
            "4" -> "暂停营业"
            "5" -> "药房歇业"
            else -> ""
        }
        holder.mStatusTv?.text = statusStr
        holder.mStatusTv?.visibility = if (statusStr == "") View.GONE else View.VISIBLE

        // Added items get the gray marker and always appear selected, so they read as chosen but
        // locked; other items reflect isSelect.
        if (mContent.mIsShowSelectView) {
            if (item.chestFlag) {
                holder.mSelectedIv?.setImageDrawable(ContextCompat.getDrawable(mContent, R.drawable.selector_agree_radio_gray))
            } else
                holder.mSelectedIv?.setImageDrawable(ContextCompat.getDrawable(mContent, R.drawable.selector_agree_radio))
            holder.mSelectedIv?.visibility = View.VISIBLE
            holder.mSelectedIv?.isSelected = (item.isSelect || item.chestFlag)
        } else holder.mSelectedIv?.visibility = View.GONE
    }

    private fun getPackagingUnit(item: MedicalModel): String {
        return if (TextUtils.isEmpty(item.packagingUnit)) "" else "/" + item.packagingUnit
    }

    /**
     * Always renders two decimals after dividing by 100, so 12345.0 becomes "123.45" and 0.0
     * becomes "0.00".
     */
    private fun format(d: Double): String {
        val decimalFormat = DecimalFormat("0.00")
        return decimalFormat.format(d / 100)
    }

}

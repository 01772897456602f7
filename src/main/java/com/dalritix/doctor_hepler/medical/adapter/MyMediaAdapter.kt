/*
 * Binds one medicine entry into a row of a multi-type RecyclerView list. onCreateViewHolder
 * inflates the row, and ViewHolder looks up its child views once; onBindViewHolder then fills them
 * from a MedicalModel on every bind. Depending on the relation field, the row shows either an
 * attention label or a minus button, and the minus button passes the item to the listener given
 * through setClickListener. Entries whose status is not "1" get a status label and a bottom dialog
 * on tap.
 */
package com.dalritix.doctor_hepler.medical.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.DialogUtilsKt
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.medical.model.MedicalModel
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener

import java.text.DecimalFormat

import me.drakeet.multitype.ItemViewBinder

class MyMediaAdapter : ItemViewBinder<MedicalModel, MyMediaAdapter.ViewHolder>() {

    /**
     * Set from outside; while it is null, taps on the minus button do nothing.
     */
    private var clickListener: OnViewClickListener? = null

    fun setClickListener(clickListener: OnViewClickListener?) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater
            .from(parent.context).inflate(R.layout.item_adapter_medical, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MedicalModel) {
        holder.mName?.text = item.drugName
        ImageLoader.loadImageRound(
            holder.mImage,
            item.drugImage,
            R.mipmap.icon_medical_def_imag,
            4
        )
        holder.mPrice?.text = format(item.price)
        // Builds text such as "10mg*12/box"; when there is no packaging unit, the slash is left
        // out as well.
        val specifications = item.specifications + getPackagingUnit(item)
        holder.mSpecifications?.text = specifications
        holder.mPharmacyName?.text = item.pharmacyName
        holder.mCompanyName?.text = item.companyName
        if ("1" == item.relation) {
            holder.mAttention?.visibility = View.VISIBLE
            holder.mMinus?.visibility = View.GONE
        } else {
            holder.mAttention?.visibility = View.GONE
            holder.mMinus?.visibility = View.VISIBLE
            // The listener is attached only in this branch, because only here is the minus button
            // visible.
            holder.mMinus?.setOnClickListener {
                clickListener?.onClick(item)
            }
        }
        // A tap on the row reacts only for entries with a non-null status other than "1". The
        // row's context must be an Activity for the cast to succeed.
        holder.itemView.setOnClickListener {
            if ("1" != item.status && item.status != null) {
                DialogUtilsKt.alertBottomMedical(holder.itemView.context as Activity)
            }
        }
        // 0-已下架 2-强制下架 3-关停中 4-暂停营业 5-歇业中
        val statusText = when (item.status) {
            "0" -> "已下架"
            "1" -> ""
            "2" -> "强制下架"
            "3" -> "关停中"
            "4" -> "暂停营业"
            "5" -> "歇业中"
            else -> ""
        }
        holder.mStatusTv?.text = statusText
        // Status "1", a null status and any code outside the list all give empty text, which hides
        // the label so that it takes no space.
        holder.mStatusTv?.visibility = if (statusText == "") View.GONE else View.VISIBLE
    }

    private fun getPackagingUnit(item: MedicalModel): String {
        return if (TextUtils.isEmpty(item.packagingUnit)) "" else "/" + item.packagingUnit
    }

    private fun format(d: Double): String {
        // The price is divided by 100 before formatting, so 1234.0 becomes "￥12.34"; the pattern
        // always shows two decimals.
        return DecimalFormat("￥0.00").format(d / 100)
    }

    /**
     * Views are looked up once per holder in init, so binding only sets values. A field stays null
     * if the layout lacks that id, and the safe calls in onBindViewHolder then skip it.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mStatusTv: TextView? = null
        var mImage: ImageView? = null
        var mName: TextView? = null
        var mPrice: TextView? = null
        var mSpecifications: TextView? = null
        var mPharmacyName: TextView? = null
        var mCompanyName: TextView? = null
        var mAttention: TextView? = null
        var mMinus: ImageView? = null

        private fun initView(itemView: View) {
            mImage = itemView.findViewById(R.id.image)
            mName = itemView.findViewById(R.id.name)
            mAttention = itemView.findViewById(R.id.attention)
            mMinus = itemView.findViewById(R.id.add)
            mPrice = itemView.findViewById(R.id.price)
            mSpecifications = itemView.findViewById(R.id.specifications)
            mPharmacyName = itemView.findViewById(R.id.pharmacyName)
            mCompanyName = itemView.findViewById(R.id.companyName)
            // The minus icon is set once, when the holder is created, not on each bind.
            mMinus?.setImageResource(R.mipmap.icon_item_minus1)

            mStatusTv = itemView.findViewById(R.id.statusTv)
        }

        init {
            initView(itemView)
        }
    }
}

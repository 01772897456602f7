/*
 * Binds MedicalModel items to rows of the item_adapter_medical layout in a multitype list.
 * onCreateViewHolder inflates a row and ViewHolder looks its views up once. onBindViewHolder then
 * fills in the picture, name, description and price, and hides the layout's other views. The
 * listener passed to setClickListener is read when a row is tapped, not when it is bound.
 */
package com.dalritix.doctor_hepler.medical.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.medical.model.MedicalModel
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener
import me.drakeet.multitype.ItemViewBinder
import java.text.DecimalFormat

/**
 * A service row of the medical kit (family-doctor packages and scales): picture, name, description
 * and price. A tap on the row hands the item to the click listener, which opens its detail screen.
 */
class MedicalServiceAdapter : ItemViewBinder<MedicalModel, MedicalServiceAdapter.ViewHolder>() {

    /**
     * Null until setClickListener is called, and a tap then does nothing.
     */
    private var clickListener: OnViewClickListener? = null

    fun setClickListener(clickListener: OnViewClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * Passing false for attachToRoot leaves it to RecyclerView to add the row to the parent.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_adapter_medical, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: MedicalModel) {
        holder.name.text = item.drugName
        ImageLoader.loadImageRound(holder.image, item.drugImage, R.mipmap.icon_medical_def_imag, 4)
        // The remark is used only when specifications is null. An empty specifications string is
        // shown as it is.
        holder.specifications.text = item.specifications ?: item.remark
        // The price is divided by 100 before formatting, so 1990.0 shows as ￥19.90 and 5.0 as
        // ￥0.05. A null price leaves the text empty.
        holder.price.text = item.price?.let { DecimalFormat("￥0.00").format(it / 100) } ?: ""
        // The layout also serves other item kinds. The pharmacy, company, status, attention and
        // add views are hidden on every bind, so a service row shows only its picture, name,
        // description and price.
        holder.pharmacyName.visibility = View.GONE
        holder.companyName.visibility = View.GONE
        holder.statusTv.visibility = View.GONE
        holder.attention.visibility = View.GONE
        holder.add.visibility = View.GONE
        // The lambda reads clickListener at tap time, so a listener set after binding still
        // receives the item.
        holder.itemView.setOnClickListener { clickListener?.onClick(item) }
    }

    /**
     * Every property is non-null, so each of these ids must exist in item_adapter_medical.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        val name: TextView = itemView.findViewById(R.id.name)
        val specifications: TextView = itemView.findViewById(R.id.specifications)
        val price: TextView = itemView.findViewById(R.id.price)
        val pharmacyName: TextView = itemView.findViewById(R.id.pharmacyName)
        val companyName: TextView = itemView.findViewById(R.id.companyName)
        val statusTv: TextView = itemView.findViewById(R.id.statusTv)
        val attention: TextView = itemView.findViewById(R.id.attention)
        val add: ImageView = itemView.findViewById(R.id.add)
    }
}

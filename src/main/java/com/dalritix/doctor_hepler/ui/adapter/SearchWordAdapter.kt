/*
 * A plain RecyclerView adapter for word suggestions. setModelList replaces the list and the search
 * word together and redraws every row. Each bind colours the first occurrence of that word inside
 * the suggestion's name. A tap goes to the listener set with setListener and carries the name as
 * shown.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.ChiefModel

/**
 * Suggestions for a chief complaint ("0") or diagnosis ("1") search. The typed word is shown in
 * blue inside each suggestion; a tap hands the suggestion's text to the listener.
 */
class SearchWordAdapter : RecyclerView.Adapter<SearchWordAdapter.ViewHolder>() {

    fun interface OnWordClickListener {
        fun onClick(text: String)
    }

    private var listener: OnWordClickListener? = null
    private var models: List<ChiefModel> = ArrayList()
    private var word: String? = null
    private var type: String? = null

    fun setListener(listener: OnWordClickListener?) {
        this.listener = listener
    }

    fun setModelList(models: List<ChiefModel>, word: String?, type: String?) {
        this.models = models
        this.word = word
        this.type = type
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null name becomes an empty string, and that is also what a tap reports.
        val text = models[position].name ?: ""
        val span = SpannableString(text)
        val key = word
        if (!key.isNullOrEmpty()) {
            // Only the first match is coloured, and matching is case-sensitive. For word "ab" in
            // "xabab", start is 1 and the span covers 1 to 3, so the second "ab" stays plain.
            val start = text.indexOf(key)
            if (start >= 0) {
                span.setSpan(ForegroundColorSpan(Color.parseColor("#1E88E5")), start, start + key.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        holder.name.text = span
        holder.desc.visibility = View.GONE
        // The listener is read at tap time, so setting it after binding still takes effect. With
        // no listener set, the tap does nothing.
        holder.itemView.setOnClickListener { listener?.onClick(text) }
    }

    override fun getItemCount(): Int = models.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val desc: TextView = itemView.findViewById(R.id.desc)
    }
}

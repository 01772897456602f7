/*
 * Looks up the search-result row's views once, when the holder is built, so binding does not
 * search the view tree again. Every field is nullable because findViewById returns null for an id
 * missing from the inflated layout, which is why the binder uses safe calls.
 */
package com.dalritix.doctor_hepler.ui.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.ui.widget.LabelsView
import com.dalritix.doctor_hepler.ui.widget.RichTextView

class SearchResultContentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var headPic: ImageView? = itemView.findViewById(R.id.headPic)
    var title: RichTextView? = itemView.findViewById(R.id.title)
    var ageAndSex: TextView? = itemView.findViewById(R.id.ageAndSex)
    var teamName: TextView? = itemView.findViewById(R.id.teamName)
    var patientName: RichTextView? = itemView.findViewById(R.id.patientName)
    var labelView: LabelsView? = itemView.findViewById(R.id.labelView)
    /**
     * The patient block holds patientName and ageAndSex, and the binder shows it only for patient
     * results.
     */
    var patientLl: LinearLayout? = itemView.findViewById(R.id.patientLl)
}

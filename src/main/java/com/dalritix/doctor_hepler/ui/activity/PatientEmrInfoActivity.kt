/*
 * Displays one medical record as a column of views built in code. initView reads the record's
 * entries, a JSON list of RecordHistoryModel, from the extra and adds them in order. Each entry
 * gets an item_emr row, with its heading from title and its text from content. Type-4 entries
 * instead become pictures through addImages. Nothing is loaded from the network. With no extra, or
 * a JSON null, only the title shows.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.RecordHistoryModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Every entry of one medical record (handed over as the JSON of its entries): the texts under their
 * headings, the prescriptions by number, and the pictures, which open large on a tap.
 */
class PatientEmrInfoActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_scroll_container

    override fun initView() {
        hideEmptyView()
        setTitle(getString(R.string.screens1_emr_info))
        // With the extra missing, only the title is shown.
        val json = intent.getStringExtra(EXTRA_DATA) ?: return
        val entries: List<RecordHistoryModel> =
            Gson().fromJson(json, object : TypeToken<List<RecordHistoryModel>>() {}.type) ?: return
        val container = findViewById<LinearLayout>(R.id.scrollContainer)
        for (entry in entries) {
            // A type-4 entry holds picture urls in its content; the pictures go straight into the
            // container, with no heading row.
            if (entry.type == 4) {
                addImages(container, entry.content)
                continue
            }
            val row = LayoutInflater.from(this).inflate(R.layout.item_emr, container, false)
            row.findViewById<TextView>(R.id.title).text = title(entry.type)
            row.findViewById<TextView>(R.id.content).text = content(entry)
            container.addView(row)
        }
    }

    /**
     * Types 7 and 8 share one heading, and type 4 never reaches this method; any other type, 0
     * included, falls under the "other" heading.
     */
    private fun title(type: Int) = getString(when (type) {
        1 -> R.string.screens1_emr_present_illness
        2 -> R.string.screens1_emr_diagnosis
        3 -> R.string.screens1_emr_diagnosis_basis
        5 -> R.string.screens1_emr_advice
        6 -> R.string.screens1_emr_vital_signs
        7, 8 -> R.string.screens1_emr_prescription
        9 -> R.string.screens1_emr_physical
        else -> R.string.screens1_emr_other
    })

    private fun content(entry: RecordHistoryModel): String? = when (entry.type) {
        // Vital signs fill a format string with temperature, breathing, pulse and blood pressure.
        // Each comma in the blood pressure is replaced by "mmHg", so "120,80" becomes "120mmHg80",
        // and a null blood pressure becomes "".
        6 -> getString(R.string.screens1_emr_vital_format, entry.temperature, entry.breathing, entry.pulse,
                (entry.bloodPressure ?: "").replace(",", "mmHg"))
        // The prescription number is shown when present; otherwise the entry's content is used.
        7, 8 -> entry.prescriptionNo ?: entry.content
        // Each physical item becomes "examine: valueunit" on its own line: "Height", "170", "cm"
        // gives "Height: 170cm". A missing part becomes empty, and a null list falls back to the
        // content.
        9 -> entry.physicalList?.joinToString("\n") { (it.examine ?: "") + ": " + (it.value ?: "") + (it.unit ?: "") } ?: entry.content
        else -> entry.content
    }

    private fun addImages(container: LinearLayout, content: String?) {
        // Content is split on "|" and empty pieces are dropped, so "a.jpg||b.jpg|" gives two
        // pictures and null content gives none.
        val images = ArrayList((content ?: "").split("|").filter { it.isNotEmpty() })
        // Every picture is full width and 200dp tall, and is scaled to fit inside that box.
        val size = AutoSizeUtils.dp2px(this, 200f)
        images.forEachIndexed { index, url ->
            val image = ImageView(this)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            container.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size))
            ImageLoader.load(image, url)
            // A tap passes the full list of urls and this picture's index to ImageViewActivity.
            image.setOnClickListener { ImageViewActivity.start(this, images, index) }
        }
    }

    override fun initData() {
    }

    companion object {
        private const val EXTRA_DATA = "data"

        @JvmStatic
        fun start(context: Context, json: String) {
            context.startActivity(Intent(context, PatientEmrInfoActivity::class.java).putExtra(EXTRA_DATA, json))
        }
    }
}

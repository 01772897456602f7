/*
 * Shows the patient's case images from the "content" extra, a "|"-separated list of image URLs
 * that fills up to six fixed ImageViews in order. Each image it fills is made visible, and tapping
 * it opens ImageViewActivity with only that image's URL.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.PicDataItem

class PatientCaseActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_patient_case

    override fun init(savedInstanceState: Bundle?) {
        findViewById<QMUITopBarLayout>(R.id.patientCaseToolBar).apply {
            setTitle("患者病历")
            addLeftBackImageButton().setOnClickListener { finish() }
        }
        val images = listOf<ImageView>(
                findViewById(R.id.image1),
                findViewById(R.id.image2),
                findViewById(R.id.image3),
                findViewById(R.id.image4),
                findViewById(R.id.image5),
                findViewById(R.id.image6))
        // For example "a|b" fills image1 and image2 and leaves the other four as the layout set
        // them; a null extra fills none. More than six segments would index past the list.
        intent.getStringExtra("content")?.split("|")?.forEachIndexed { i, s ->
            images[i].visibility = View.VISIBLE
            ImageLoader.into(images[i], s)
            images[i].setOnClickListener {
                val item = PicDataItem()
                item.type = 0
                item.url = s
                ImageViewActivity.start(this, arrayListOf(item.url), 0)
            }
        }
    }
}

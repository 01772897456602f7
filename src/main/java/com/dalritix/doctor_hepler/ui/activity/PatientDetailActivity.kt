/*
 * Shows a title bar with a back button, and the text of the "content" extra, in a plain text view.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.os.Bundle
import android.widget.TextView

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity

class PatientDetailActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_patient_detail

    override fun init(savedInstanceState: Bundle?) {
        findViewById<QMUITopBarLayout>(R.id.patientDetailToolBar).run {
            setTitle("患者病情")
            addLeftBackImageButton().setOnClickListener { finish() }
        }
        // A missing extra sets null, which leaves the view empty.
        findViewById<TextView>(R.id.content).text = intent.getStringExtra("content")
    }
}

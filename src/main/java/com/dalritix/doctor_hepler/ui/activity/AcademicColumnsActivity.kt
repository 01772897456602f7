package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.ui.fragment.news.ContentListActivity

/** 学术专栏: the academic news articles, as the news list under its own title. */
class AcademicColumnsActivity : ContentListActivity() {

    override fun pageTitle(): String = getString(R.string.screens1_academic_columns)

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AcademicColumnsActivity::class.java))
        }
    }
}

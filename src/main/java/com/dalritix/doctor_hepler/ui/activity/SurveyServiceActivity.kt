/*
 * initView sets the title and wires the share button, and initData then fetches the description
 * for the drugId extra. The reply fills the name and remark views and stores the model in survey.
 * The share button reads that field, so a tap before a successful reply does nothing. On an error
 * the base callback's own handling runs first, and then the message is shown as a toast.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.SurveyModel
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * 量表说明: a scale (survey) service of the medical kit, with its description, shared as a card.
 */
class SurveyServiceActivity : BaseToolbarActivity() {
    /**
     * Set only by a successful reply; it stays null until then, or when the reply has no model.
     */
    private var survey: SurveyModel? = null

    override fun getLayoutId() = R.layout.activity_survey_service

    override fun initView() {
        title = getString(R.string.screens2_survey_title)
        hideEmptyView()
        findViewById<TextView>(R.id.shareButton).setOnClickListener {
            survey?.let { DialogUtils.showShareSurvey(this, it) }
        }
    }

    override fun initData() {
        ApiService.getGaugeIllustrate(intent.getStringExtra(DRUG_ID),
            object : ProgressDialogCallBack<SurveyModel>(Utils.createProgress(this)) {
                override fun onSuccess(model: SurveyModel?) {
                    survey = model
                    // With a null model both views are cleared rather than keeping earlier text.
                    findViewById<TextView>(R.id.surveyName).text = model?.drugName
                    findViewById<TextView>(R.id.surveyRemark).text = model?.remark
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    e?.let { Utils.toast(it.message) }
                }
            })
    }

    companion object {
        private const val DRUG_ID = "drugId"

        @JvmStatic
        fun start(context: Context, drugId: String?) {
            context.startActivity(Intent(context, SurveyServiceActivity::class.java).putExtra(DRUG_ID, drugId))
        }
    }
}

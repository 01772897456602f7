/*
 * Adds a share button to the web page screen when the news model has no busTaskId. start
 * serializes the ContentModel to JSON in the intent, and initTopBar extends the parent's top bar
 * setup by parsing it back and replacing the right-side views with that button. Sharing uses the
 * model title, else the on-screen title, else a fixed text. After sharing, it calls the page's
 * shareNumber JavaScript function.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.BitmapHelper
import com.dalritix.doctor_hepler.common.DialogUtilsKt
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.model.ContentModel

open class NewsWebActivity : AgentWebActivity() {

    var model: ContentModel? = null

    override fun initTopBar() {
        super.initTopBar()
        val busTaskId = intent.getStringExtra(NEWS_DATA)
        // Gson writes a null model as "null", which parses back to null. A null model therefore
        // has no busTaskId and still gets the share button.
        model = Gson().fromJson(busTaskId, ContentModel::class.java)
        if (model?.busTaskId == null) {
            mTopBar.removeAllRightViews()
            val rightImageButton = mTopBar.addRightImageButton(R.mipmap.icon_news_share, QMUIViewHelper.generateViewId())
            rightImageButton.setOnClickListener {
                var bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.logo)
                var mTitle = model?.title ?: mTitleView?.text?.toString() ?: "示例应用"
                // If the model has a cover image, the callback replaces the default logo bitmap
                // with the first returned image, passed through imageZoom with 128.
                model?.coverImg?.apply {
                    IntentHelper.getImage(this@NewsWebActivity, this) {
                        bitmap = BitmapHelper.imageZoom(it[0] as Bitmap, 128)
                    }
                }
                // Without a page URL, nothing is shared and a toast is shown.
                if (TextUtils.isEmpty(mUrl)) {
                    Utils.toast("服务器打盹了，请稍后再试")
                } else {
                    Log.d(TAG, "initTopBar: $mTitle $mUrl")
                    DialogUtilsKt.share(this@NewsWebActivity,
                            mTitle,
                            mTitle,
                            mUrl,
                            bitmap) {
                        // Runs after the share dialog's callback fires and tells the page through
                        // its shareNumber function.
                        mAgentWeb.jsAccessEntrace.quickCallJs("shareNumber")
                    }
                }
            }
        }
    }

    companion object {
        private const val NEWS_DATA = "news_data"
        private const val TAG = "NewsWebActivity"
        @JvmStatic
        fun start(context: Context, model: ContentModel?, url: String, title: String?) {
            // The model travels as a JSON string under NEWS_DATA, which initTopBar decodes.
            val intent = Intent(context, NewsWebActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("title", title)
                    .putExtra(NEWS_DATA, Gson().toJson(model))
            context.startActivity(intent)
        }
    }
}

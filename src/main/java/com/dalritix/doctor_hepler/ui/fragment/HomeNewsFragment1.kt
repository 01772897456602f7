package com.dalritix.doctor_hepler.ui.fragment

import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.yikangzs.ykyunyi.R
import com.dalritix.doctor_hepler.base.BaseFragment
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.JumpHelper
import com.dalritix.doctor_hepler.common.MedicalProjectJumpUtils
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.Api
import com.dalritix.doctor_hepler.model.ContentType
import com.dalritix.doctor_hepler.ui.activity.AcademicColumnsActivity
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.dalritix.doctor_hepler.ui.activity.CollegeActivity
import com.dalritix.doctor_hepler.ui.bridge.AndroidInterface
import com.dalritix.doctor_hepler.ui.fragment.news.ContentListActivity

class HomeNewsFragment1 : BaseFragment() {
    private var webView: WebView? = null
    /**
     * Jumps are posted here so they run after shouldOverrideUrlLoading has returned.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun initial(view: View) {
        webView = view.findViewById(R.id.webView)
        val mTopBar: QMUITopBarLayout = view.findViewById(R.id.topbar)
        mTopBar.setTitle("发现")
        mTopBar.addRightTextButton("刷新", QMUIViewHelper.generateViewId()).setOnClickListener(View.OnClickListener { v ->
            webView?.let {
                val YK_NEWS_MAIN = Api.YK_NEWS_MAIN
                // The analytics hook receives the same URL just before the real load, so keep the
                // two calls together.
                JSHookAop.loadUrl(it, YK_NEWS_MAIN)
                it.loadUrl(YK_NEWS_MAIN)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        val webSettings = webView?.settings
        // This lets page media play without a user tap.
        webSettings?.setMediaPlaybackRequiresUserGesture(false)
        webSettings?.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings?.setDomStorageEnabled(true)
        webSettings?.setJavaScriptEnabled(true)
        webSettings?.setLoadWithOverviewMode(true)
        webSettings?.setUseWideViewPort(true)
        // Page scripts reach AndroidInterface as window.android.
        webView?.addJavascriptInterface(
            AndroidInterface(null, mActivity),
            "android"
        )
        webView?.setWebViewClient(object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError) {
                // Any SSL error cancels the load, so that page never shows.
                handler?.cancel()
            }
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {

                Log.d("发现", "shouldOverrideUrlLoading: ${request.url}")
                // Only an exact string match of the main URL loads in place. A trailing slash or
                // extra query counts as another URL.
                if (request.url.toString() == Api.YK_NEWS_MAIN)
                    return false
                // Every other navigation leaves this WebView on its current page and is handled
                // natively.
                handler.post {
                    overrideJump(request)
                }
                return true
            }
        })
        val url = Api.YK_NEWS_MAIN
        webView?.let {
            JSHookAop.loadUrl(it, url)
            it.loadUrl(url)
        }
    }

    // 处理 myApp 协议跳转原生页面，其余链接用网页打开
    private fun overrideJump(request: WebResourceRequest) {
        val scheme = request.url.scheme
        // The scheme must equal "myApp", ignoring case.
        if (scheme.equals("myApp", ignoreCase = true)){
            val type = request.url.getQueryParameter("type")

            // A missing or unknown type falls to else, which opens the link in AgentWebActivity.
            when(type){
                "pop"->{
                    // "pop" and "information" open the same information list.
                    ContentListActivity.start(mActivity,ContentType.INFORMATION)
                }
                "video" ->
                    ContentListActivity.start(mActivity,ContentType.VIDEO)
                "scienceColumn" ->
                    {
                        // These jumps happen only when checkJumpForKey allows them.
                        if (JumpHelper.checkJumpForKey(mActivity, "academic_column_source"))
                            AcademicColumnsActivity.start(mActivity)
                    }
                "activity" ->{
                    // "activity", "college" and "project" need authentication. Without it, a
                    // notice dialog is shown and nothing opens.
                    if (!Utils.isAuth()) {
                        DialogUtils.showAuthNoticeDialog(mActivity)
                        return
                    }
                    ContentListActivity.start(mActivity,ContentType.ACTIVITY)
                }
                "college" -> {
                    if (!Utils.isAuth()) {
                        DialogUtils.showAuthNoticeDialog(mActivity)
                        return
                    }
                    if (JumpHelper.checkJumpForKey(mActivity, "leading_doctor_college_source"))
                        CollegeActivity.start(mActivity)
                }
                "project" -> {
                    if (!Utils.isAuth()) {
                        DialogUtils.showAuthNoticeDialog(mActivity)
                        return
                    }
                    MedicalProjectJumpUtils.jump(mActivity,"",null)
                }
                "live"->
                    ContentListActivity.start(mActivity,ContentType.LIVE)
                "information" ->{
                    ContentListActivity.start(mActivity,ContentType.INFORMATION)
                }
                else ->AgentWebActivity.start(activity, request.url.toString(), "")
            }
        }else{
            AgentWebActivity.start(activity, request.url.toString(), "")
        }
    }

    override fun getLayoutId(): Int {
        return com.dalritix.doctor_hepler.R.layout.fragment_home_news1
    }


}

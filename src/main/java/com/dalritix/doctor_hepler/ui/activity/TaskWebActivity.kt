/*
 * Shows task H5 pages in a web view and, after each page finishes loading, rebuilds the top bar's
 * right-hand buttons by testing the loaded URL for substrings. An in-progress commit-record page
 * for video, pop_consult or the custom component page gets a plus button, whose click sends the
 * page type and query string back to the page as JSON through the JavaScript function
 * doingTaskJoin. Pages matching hideRefreshUrls hide the refresh button, and every other page gets
 * one.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.WebView

import com.google.gson.Gson
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.dalritix.doctor_hepler.R

/**
 * 任务功能H5WebView
 */
class TaskWebActivity : AgentWebActivity() {


    companion object {
        private const val TAG = "TaskWebActivity"

        /**
         * 隐藏刷新按钮的page
         */
        val hideRefreshUrls = arrayListOf(
            "/pages/versionTow/FormCase",
            "/pages/versionTow/FormIndex",
            "/pages/task/info/add",
            "/pages/task/info/attachmentToNew",
            "/pages/task/video/add"
            ,"/pages/customize/form/index"//自定义表单
            ,"/pages/task/fusion/planNewTask"// 新建任务
            ,"/pages/versionTow/scanResultPanel"// 云医学新建任务识别二维码
            ,"/pages/versionTow/scanRecordPanel"// 云医学/相关指标采集页面人脸识别
            ,"/pages/versionTow/FaceVerify"// 云医学相关提交记录中人脸检测开始页面
            ,"/pages/common/faceDetection"// 基层相关问卷等界面提交记录中人脸检测和检测结果
            ,"/pages/center/faceDetection"// 基层中心等界面提交记录中人脸检测和检测结果
            ,"/pages/center/loginFaceDetection"//登录界面人脸验证核身
        )

        @JvmStatic
        fun startPage(context: Context, url: String, title: String?) {
            context.startActivity(Intent(context, TaskWebActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
            })
        }
    }

    /**
     * Gson serializes this as the argument of doingTaskJoin, so the field names pageType and
     * urlParameter become the JSON keys the page receives.
     */
    data class Data(
        var pageType: String,
        var urlParameter: String
    )

    override fun onPageFinishedInf(view: WebView?, url: String?) {
        super.onPageFinishedInf(view, url)
        Log.d("TaskWebActivity", "onPageFinishedInf: $url")
        /**
         * Runs on every finished load, so clearing first keeps buttons from the previous page from
         * piling up before a branch below adds its own.
         */
        mTopBar.removeAllRightViews()

        /**
         * 1. 适用于视频,专家会诊,自定义界面的"正在进行"页面
         *    1.1 "正在进行"页面的 URL 包含 "/commitRecordIndex" 和 "taskStatus=doing"
         *    1.2 如果任务类型是视频则 URL 包含 "taskType=video"
         *    1.3 如果任务类型是会诊则 URL 包含 "taskType=pop_consult"
         *    1.4 如果是自定义的界面URL是"/pages/task/other/components/commitRecordIndex?"
         * 2. 以上条件都不满足时, 命中 hideRefreshUrls 的页面隐藏刷新按钮, 其余页面需要有刷新按钮
         */
        val isCommitRecord = url?.contains("/commitRecordIndex") == true
        val isVideo = isCommitRecord && url?.contains("taskType=video") == true
        val isPopConsult = isCommitRecord && url?.contains("taskType=pop_consult") == true
        /**
         * Checked without isCommitRecord or any taskType, so a URL containing this path qualifies
         * by itself.
         */
        val isComponentCommit = url?.contains("/task/other/components/commitRecordIndex") == true
        val isHideRefresh = hideRefreshUrls.any { url?.contains(it) == true }
        val isDoing = url?.contains("taskStatus=doing") == true
        /**
         * Branch order matters: an in-progress commit-record page gets the plus button even if it
         * also matches hideRefreshUrls, and then no refresh button is added.
         */
        when {
            // 视频或专家会诊任务, 任务状态为进行中正在进行的视频有+号按钮
            (isVideo || isPopConsult || isComponentCommit) && isDoing -> {
                mTopBar.addRightImageButton(R.mipmap.icon_title_add, QMUIViewHelper.generateViewId())
                    .setOnClickListener {
                        // isVideo is tested before isPopConsult, so a URL naming both types
                        // reports video; only the component page reaches custom.
                        val pageType = when {
                            isVideo -> "video"
                            isPopConsult -> "pop_consult"
                            else -> "custom" // 自定义
                        }
                        // Keeps the text between the first and second '?', e.g.
                        // ...commitRecordIndex?taskType=video&taskStatus=doing gives
                        // {"pageType":"video","urlParameter":"?taskType=video&taskStatus=doing"}.
                        val data = Data(pageType, "?${url!!.split("?")[1]}")
                        val json = Gson().toJson(data)
                        Log.d(TAG, "doingTaskJoin:($json)")
                        // The JSON object is inlined as the call argument, and the same script
                        // goes to JSHookAop.loadUrl and then to mWebView.loadUrl.
                        JSHookAop.loadUrl(mWebView, "javascript:doingTaskJoin($json)")
                        mWebView.loadUrl("javascript:doingTaskJoin($json)")
                        SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    }
            }

            isHideRefresh -> isHiddenRefreshButton("1")
            else -> addRightRefreshButton()
        }
    }

}

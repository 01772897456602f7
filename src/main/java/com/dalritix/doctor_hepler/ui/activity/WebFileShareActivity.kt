/*
 * Extends the web page activity with a button that hands a local file to IntentHelper.shareFile.
 * startPage packs the url, title and file path into the intent, and init reads the path back after
 * the parent's own setup has run.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.IntentHelper

import kotlin.jvm.JvmStatic

class WebFileShareActivity : AgentWebActivity() {

    companion object {
        private const val TAG = "WebFileShareActivity"

        private const val EXTRA_FILE_PATH = "extra_file_path"

        /**
         * 进入共享文件的网页查看
         *
         * @param context  activity
         * @param url      远程网页的地址
         * @param title    网页标题
         * @param filePath 文件路径，将用手机里面的app打开文件
         */
        @JvmStatic
        fun startPage(context: Context, url: String, title: String?, filePath: String?) {
            // The path may be null; it is stored as is and passed unchanged to the share call.
            val intent = Intent(context, WebFileShareActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra(EXTRA_FILE_PATH, filePath)
            context.startActivity(intent)
        }
    }

    private var filePath: String? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_web_file_share
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        val intent = intent
        filePath = intent.getStringExtra(EXTRA_FILE_PATH)
        Log.d(TAG, "init: filePath: $filePath")
        // The layout from getLayoutId must contain shareOpen, because the view is used without a
        // null check.
        findViewById<QMUIRoundButton>(R.id.shareOpen).setOnClickListener {
            IntentHelper.shareFile(this, filePath)
        }

    }
}

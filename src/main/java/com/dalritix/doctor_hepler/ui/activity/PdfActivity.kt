/*
 * Shows a PDF in a PDFView, given a title and either a local file path or an http(s) URL. A URL is
 * first looked up in FileKit's cache, and a cached file that still exists is loaded directly.
 * Otherwise the file is downloaded into the app's external Downloads folder, recorded in the cache
 * under the URL, and then loaded. filePath is switched to the local file once it is known, so the
 * share button hands out the local copy. The download subscription is disposed in onDestroy.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.TextView

import com.github.barteksc.pdfviewer.PDFView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.FileKit
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.Utils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.DownloadProgressCallBack
import com.zhouyou.http.exception.ApiException

import io.reactivex.disposables.Disposable

import java.io.File

class PdfActivity : BaseToolbarActivity() {
    /**
     * Set only when a download starts.
     */
    var disposable: Disposable? = null
    /**
     * Starts as the PATH_DATA extra. It is replaced by the local path after a cache hit or a
     * finished download, and stays the URL while a download is pending.
     */
    var filePath: String? = null
    var titleStr: String? = null
    override fun getLayoutId(): Int {
        return R.layout.pdf_activity
    }

    override fun initView() {
        hideEmptyView()
        findViewById<QMUIRoundButton>(R.id.shareOpen).setOnClickListener {
            // Takes the MIME type from the platform map for the "pdf" extension.
            IntentHelper.shareOpenFile(this, filePath, MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"))
        }
    }

    override fun initData() {
        titleStr =
                intent.getStringExtra(TITLE_DATA) ?: "PDF预览"
        setTitle(titleStr)
        filePath = intent.getStringExtra(PATH_DATA)
        // Only strings beginning with "http" are treated as remote, which covers https too;
        // anything else is opened as a local file path.
        if (filePath?.startsWith("http") == true) {
            val file = FileKit.getCacheFile(filePath ?: "")
            // A null or empty cache entry, or a cached file that has been deleted, leads to a new
            // download.
            if (!file.isNullOrEmpty() && File(file).exists()) {
                filePath = file
                loadPdf(file)
            } else {
                downloadPdf()
            }
        } else {
            try {
                // A null path throws on purpose, so it reaches the same error text as a file that
                // cannot be opened.
                filePath?.let { loadPdf(it) } ?: throw RuntimeException("url为空")
            } catch (e: Exception) {
                e.printStackTrace()
                showEmptyView()
                findViewById<TextView>(R.id.tv_empty).setText("不支持该文件类型或者文件已损坏")
            }
        }
    }

    private fun downloadPdf() {
        // The saved file name comes from the title and the URL.
        val fileName = FileKit.getFileName(titleStr, filePath)
        disposable = EasyHttp.downLoad(filePath)
                .savePath(
                        getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                                ?.absolutePath
                )
                .saveName(fileName)
                .execute(object : DownloadProgressCallBack<String>() {
                    override fun onStart() {
                        findViewById<LinearLayout>(R.id.loadingView).visibility = View.VISIBLE
                    }

                    // Byte progress is ignored; the loading view is the only feedback.
                    override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {}
                    override fun onComplete(path: String) {
                        findViewById<LinearLayout>(R.id.loadingView).visibility = View.GONE
                        // The cache entry is keyed by the original URL, so this must run before
                        // filePath is overwritten.
                        FileKit.cacheFile(filePath ?: "", path)
                        filePath = path
                        try {
                            // An exception while setting up the view is only logged here; load
                            // errors that come later go to the onError handler in loadPdf.
                            loadPdf(path)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(e: ApiException) {
                        e.printStackTrace()
                        findViewById<LinearLayout>(R.id.loadingView).visibility = View.GONE
                        Utils.toast("预览失败")
                    }
                })
    }

    /**
     * Opens the file on page 0 with vertical swiping and 10 spacing between pages. The draw, load
     * and page callbacks only log. A failed load shows the empty view with the error text.
     */
    private fun loadPdf(path: String) {
        findViewById<PDFView>(R.id.pdfview)
                .fromFile(File(path))
                .defaultPage(0)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .spacing(10)
                .enableAnnotationRendering(true)
                .onDraw { canvas, pageWidth, pageHeight, displayedPage ->
                    Log.d(TAG, "onDraw: canvas:$canvas, pageWidth:$pageWidth,pageHeight:$pageHeight,displayedPage:$displayedPage")
                }
                .onLoad { nbPages -> Log.d(TAG, "onLoad: nbPages:$nbPages") }
                .onPageChange { page, pageCount -> Log.d(TAG, "onPageChange: page:$page pageCount:$pageCount") }
                .onError {
                    showEmptyView()
                    findViewById<TextView>(R.id.tv_empty).setText("不支持该文件类型或者文件已损坏")
                }
                .load()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a download still under way, so its callbacks no longer run against this
        // finished activity.
        disposable?.dispose()
    }

    companion object {
        private const val TITLE_DATA = "TITLE_DATA"
        private const val PATH_DATA = "PATH_DATA"
        private const val TAG = "PdfActivity"
        @JvmStatic
        fun start(context: Context, title: String?, filePath: String) {
            val intent = Intent(context, PdfActivity::class.java)
                            .putExtra(TITLE_DATA, title)
                            .putExtra(PATH_DATA, filePath)
            context.startActivity(intent)
        }
    }
}

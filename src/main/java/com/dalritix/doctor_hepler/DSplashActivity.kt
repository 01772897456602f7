/*
 * Runs the launch screen. On a fresh install with no stored consent it shows a three-page intro
 * pager; otherwise init goes straight to goIn. While the stored isFirstIn flag is true, each
 * resume shows a non-cancelable service and privacy notice whose agree button stays disabled
 * through a six-second CountDownTimer. The timer and setConfirmStatus share isEnd to drive the
 * agree buttons of both the notice and the shorter follow-up dialog that replaces it when the user
 * declines. goIn sends logged-out users to login, and sends logged-in users to the main screen
 * after analysisIntentData has handled any deep-link URI, whose page parameter can pick the main
 * screen's page.
 */
package com.dalritix.doctor_hepler

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.base.MyActivityLifecycleCallbacks
import com.dalritix.doctor_hepler.common.CallbackZ
import com.dalritix.doctor_hepler.common.Preferences
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.login.DLoginActivity
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.MainActivity
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.dalritix.doctor_hepler.ui.widget.SimpleOnPageChangeListener
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

class DSplashActivity : BaseActivity() {
    /**
     * Agree button of the notice dialog. It is replaced each time showNoticePrivacyDialog builds a
     * dialog and is null before the first one, hence the null checks in setConfirmStatus and the
     * timer.
     */
    var confirm: TextView? = null
    private var dialog: Dialog? = null
    /**
     * Agree button of the follow-up dialog from showOtherInfoDialog; null until that dialog has
     * been built once.
     */
    var confirm1: TextView? = null
    private var dialog1: Dialog? = null
    /**
     * Set to true when the countdown ends and never set back to false, so from then on the agree
     * buttons stay enabled and onResume no longer starts the timer.
     */
    private var isEnd = false
    protected override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: ")
        // When the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes
        // right after super.onCreate.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
        }
    }

    /**
     * Read in init with true as the fresh-install default; either agree button writes false both
     * to the preference and to this field.
     */
    var isFirstIn = false
    override fun init(savedInstanceState: Bundle?) {
        // Both flags default to the fresh-install state, so the pager appears only when isFirstIn
        // is unset or true and the consent key is unset or false; any other combination goes to
        // goIn.
        isFirstIn = Preferences.getInstance()
                .getBoolean("isFirstIn", true)
        val isAgree = Preferences.getInstance()
                .getBoolean(Entity.IS_AGREE_PROTOCOL, false)
        try {
            if (isFirstIn && !isAgree) {
                initSlide()
                initPager()
            } else {
                goIn()
            }
            // Runs on both paths, and its result is dropped by the empty onSuccess. An exception
            // from the pager setup or goIn skips it, because the catch covers the whole block.
            getServiceInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getServiceInfo() {
        ApiService.getServiceInfo(object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(t: String?) {}
        })
    }

    override fun onResume() {
        super.onResume()
        // isFirstIn is read in init and cleared when the user agrees. Until then every resume
        // rebuilds the notice dialog, for example on returning from the agreement page.
        // showNoticePrivacyDialog dismisses the earlier dialogs first.
        if (isFirstIn) {
            showNoticePrivacyDialog() //提示服务隐私协议
            // Each start resets the end time to six seconds from now, so leaving and returning
            // before the count ends begins it again from the full duration.
            if (!isEnd) {
                timer.start()
            }
        }
    }

    /**
     * Overridden with an empty body, so the base class's version of this hook does nothing on this
     * screen.
     */
    override fun validateAppStatus() {}
    private fun setConfirmEnd() {
        isEnd = true
        setConfirmStatus()
    }

    /**
     * Brings whichever agree buttons exist in line with isEnd: enabled with the plain label once
     * the count is over, otherwise disabled with the five-second label. It is called right after
     * each dialog is built, so a new button never starts in the wrong state.
     */
    private fun setConfirmStatus() {
        if (isEnd) {
            if (confirm1 != null) {
                confirm1!!.text = "同意"
            }
            if (confirm1 != null) {
                confirm1!!.isEnabled = true
            }
            if (confirm != null) {
                confirm!!.text = "同意"
            }
            if (confirm != null) {
                confirm!!.isEnabled = true
            }
        } else {
            if (confirm1 != null) {
                confirm1!!.text = "同意（5s）"
            }
            if (confirm1 != null) {
                confirm1!!.isEnabled = false
            }
            if (confirm != null) {
                confirm!!.text = "同意（5s）"
            }
            if (confirm != null) {
                confirm!!.isEnabled = false
            }
        }
    }

    /**
     * Six seconds in all, with one-second ticks. Integer division truncates, so 4300 ms left shows
     * 4s, and a tick with under 1000 ms left gives 0, which ends the count through setConfirmEnd
     * before onFinish does the same again.
     */
    private val timer: CountDownTimer = object : CountDownTimer(6000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            Log.d(TAG, "onTick: $millisUntilFinished")
            val second = millisUntilFinished / 1000
            if (second > 0) {
                if (confirm != null) {
                    confirm!!.text = "同意（" + second + "s）"
                }
                if (confirm1 != null) {
                    confirm1!!.text = "同意（" + second + "s）"
                }
            } else {
                setConfirmEnd()
            }
        }

        override fun onFinish() {
            setConfirmEnd()
        }
    }

    /**
     * 显示服务协议与隐私政策弹窗
     */
    fun showNoticePrivacyDialog() {
        // The notice is built as HTML so that getClickableHtml can turn its two anchors into
        // in-app links; each href contains the substring that setLinkClickable matches to choose
        // the page title.
        val context = StringBuilder()
        context.append("<font color=\"#333333\">")
        context.append("感谢您使用示例应用产品！为了您更加放心地使用，请您务必仔细阅读，充分理解协议中的条款内容后再点击同意，以便您能够更好地行使个人权力及保护个人信息。")
        context.append("</font>")
        context.append("<br/><br/>")
        context.append("<font color=\"#333333\">")
        context.append("温馨提示：如果您不同意以下协议或其中任何条款约定，你可以点击不同意，暂停使用示例应用产品服务。如果您点击同意即表示您已阅读并同意")
        context.append("<font color=\"" + getString(R.string.main_color) + "\"><a href=\"https://oss.example/agreement/doctor_service_agreement.html\">《服务协议》</a></font>")
        context.append(" 、")
        context.append("<font color=\"" + getString(R.string.main_color) + "\"><a href= \"https://oss.example/agreement/doctor_privacy_agreement.html\">《隐私政策》</a ></font>")
        context.append("、")
        context.append("</font>")
        context.append("<br/><br/>")
        context.append("<font color=\"#333333\">")
        context.append("下列权限均在您使用对应业务功能时弹框明示您启用，均不会默认或强制开启进行信息收集")
        context.append("</font>")
        context.append("<br/><br/>")
        context.append("<font color=\"#333333\">")
        context.append("1.我们可能会申请位置权限，为您提供更优质的产品服务；")
        context.append("</font>")
        context.append("<br/><br/>")
        context.append("<font color=\"#333333\">")
        context.append("2.我们可能会申请存储空间权限，用于您保存图片、上传图片或视频等；")
        context.append("</font>")
        context.append("<br/><br/>")
        context.append("<font color=\"#333333\">")
        context.append("3.我们可能会申请相机权限，用于您发表信息时拍摄图片或视频等；")
        context.append("</font>")
        context.append("<br/><br/>")
        context.append("<font color=\"#333333\">")
        context.append("4.我们可能会申请麦克风权限，用于您拍摄视频时录制声音等；")
        context.append("</font>")
        context.append("<br/><br/>")
        context.append("<font color=\"#333333\">")
        context.append("5.我们可能会申请系统设备权限，用于为您推送系统消息通知等；")
        context.append("</font>")
        context.append("<br/><br/>")
        val clickableHtml = getClickableHtml(context.toString())
        // Any earlier notice or follow-up dialog is dismissed before the field is overwritten, so
        // repeated resumes don't stack windows.
        dismissDialog()
        dialog = Dialog(this, R.style.DialogTheme)
        // Neither back nor an outside touch closes the dialog, so the only ways out are its
        // buttons or a link.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        dialog!!.setContentView(R.layout.dialog_notice_privacy)
        val cancel = dialog!!.findViewById<View>(com.yikangzs.ykyunyi.R.id.cancel)
        // Declining swaps this dialog for the follow-up one and leaves isFirstIn unchanged, so the
        // next resume shows the notice again.
        cancel?.setOnClickListener { v ->
            Log.d(TAG, "showNoticePrivacyDialog: 暂不使用")
            dialog?.dismiss()
            showOtherInfoDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        confirm = dialog!!.findViewById<TextView>(com.yikangzs.ykyunyi.R.id.confirm)
        // Agreeing clears isFirstIn in preferences and in memory, which stops onResume from
        // rebuilding the notice. It neither calls goIn nor writes the consent key that init reads.
        confirm?.setOnClickListener { v ->
            Log.d(TAG, "showNoticePrivacyDialog: 同意")
            Preferences.getInstance().putBoolean("isFirstIn", false)
            isFirstIn = false
            dialog?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        setConfirmStatus()
        val dialogContent = dialog!!.findViewById<TextView>(com.yikangzs.ykyunyi.R.id.dialogContent)
        dialogContent?.text = clickableHtml
        dialogContent?.movementMethod = LinkMovementMethod.getInstance()
        val d = this.windowManager.defaultDisplay // 获取屏幕宽、高度

        // Sets the dialog width to 80% of the display width, for example 864 px on a 1080 px
        // display; the height keeps its existing attribute.
        var p = dialog!!.window?.attributes
        if (p != null) {
            p.width = (d.width * 0.8).toInt()
        }
        dialog!!.window?.attributes = p
        dialog!!.show()
    }

    /**
     * Replaces the notice with a one-line reminder whose only link, /openPrivacy, reopens the full
     * notice through setLinkClickable.
     */
    private fun showOtherInfoDialog() {
        dismissDialog()
        val context = StringBuilder()
        context.append("<font color=\"#333333\">")
        context.append("需同意")
        context.append("</font>")
        context.append("<font color=\"" + getString(R.string.main_color) + "\">")
        context.append("<a href=\"/openPrivacy\">《个人隐私保护指引》</a >")
        context.append("</font>")
        context.append("<font color=\"#333333\">")
        context.append("后我们才能为您服务")
        context.append("</font>")
        val clickableHtml = getClickableHtml(context.toString())
        dialog1 = Dialog(this, R.style.DialogTheme)
        dialog1!!.setCanceledOnTouchOutside(false)
        dialog1!!.setCancelable(false)
        dialog1!!.setContentView(R.layout.dialog_notice_privacy_2)
        val cancel = dialog1!!.findViewById<TextView>(com.yikangzs.ykyunyi.R.id.cancel)
        // Exiting cancels the countdown and opens the home screen without finishing this activity.
        cancel?.setOnClickListener { v ->
            Log.d(TAG, "showOtherInfoDialog: 退出应用")
            //回到桌面
            timer.cancel()
            dialog1?.dismiss()
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        confirm1 = dialog1!!.findViewById(com.yikangzs.ykyunyi.R.id.confirm)
        // Has the same effect as the notice's agree button: isFirstIn is cleared in preferences
        // and in memory.
        confirm1?.setOnClickListener { v ->
            Log.d(TAG, "showOtherInfoDialog: 同意")
            Preferences.getInstance().putBoolean("isFirstIn", false)
            isFirstIn = false
            dialog1?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // If the count has already ended, this button starts enabled; otherwise it starts disabled
        // and the running timer updates its label.
        setConfirmStatus()
        val dialogContent = dialog1!!.findViewById<TextView>(com.yikangzs.ykyunyi.R.id.dialogContent)
        dialogContent?.text = clickableHtml
        dialogContent?.movementMethod = LinkMovementMethod.getInstance()
        val d = this.windowManager.defaultDisplay // 获取屏幕宽、高度

        var p = dialog1!!.window?.attributes
        if (p != null) {
            p.width = (d.width * 0.8).toInt()
        }
        dialog1!!.window?.attributes = p
        dialog1!!.show()
    }

    /**
     * The fields still hold the dialogs after dismissal, so this method can run repeatedly; the
     * catch keeps an exception from dismiss from propagating.
     */
    private fun dismissDialog() {
        try {
            if (dialog != null) {
                dialog!!.dismiss()
            }
            if (dialog1 != null) {
                dialog1!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取可点击的Html
     *
     * @param html 添加了<a>标签的Html
     */
    private fun getClickableHtml(html: String): CharSequence {
        // Html.fromHtml turns each anchor into a URLSpan, and copying the result into a
        // SpannableStringBuilder makes those spans replaceable.
        val spannedHtml = Html.fromHtml(html)
        val clickableHtmlBuilder = SpannableStringBuilder(spannedHtml)
        // getSpans returns an array, so replacing spans inside the loop doesn't disturb the
        // iteration; text without anchors comes back with only its styling.
        val urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length, URLSpan::class.java)
        for (span in urls) {
            setLinkClickable(clickableHtmlBuilder, span)
        }
        return clickableHtmlBuilder
    }

    /**
     * 设置链接可以被点击
     */
    private fun setLinkClickable(clickableHtmlBuilder: SpannableStringBuilder, urlSpan: URLSpan) {
        // The replacement keeps the URLSpan's exact range and flags, so the clickable area and its
        // behaviour on text edits match the original link.
        val start = clickableHtmlBuilder.getSpanStart(urlSpan)
        val end = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val flags = clickableHtmlBuilder.getSpanFlags(urlSpan)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Sets the same app status value, 1, that goIn sets, before any navigation.
                MyActivityLifecycleCallbacks.setAppStatus(1)
                val url = urlSpan.url
                if (!TextUtils.isEmpty(url)) {
                    // The first matching substring wins in this order, so a URL containing both
                    // privacy_agreement and service_agreement opens as the privacy page; an href
                    // that matches none of them is only logged.
                    if (url!!.contains("privacy_agreement")) {
                        AgentWebActivity.start(this@DSplashActivity, url, "隐私政策")
                    } else if (url.contains("service_agreement")) {
                        AgentWebActivity.start(this@DSplashActivity, url, "服务协议")
                    } else if (url.contains("share_agreement")) {
                        AgentWebActivity.start(this@DSplashActivity, url, "共享经济合作伙伴协议")
                    } else if (url.contains("openPrivacy")) {
                        showNoticePrivacyDialog()
                    }
                }
                Log.d(TAG, "URL-click:$url")
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            // Draws the link in the paint's link colour, with no underline and no shadow.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }
        // The URLSpan is removed so that LinkMovementMethod fires only this span and not the
        // URLSpan's own click handling.
        clickableHtmlBuilder.removeSpan(urlSpan)
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags)
    }

    /**
     * Inflates the three intro pages without a parent and wires the start button from the activity
     * layout. mViews must be filled here before initPager's adapter reads its size.
     */
    private fun initSlide() {
        val view1: View = layoutInflater.inflate(R.layout.activity_splash_1, null)
        val view2: View = layoutInflater.inflate(R.layout.activity_splash_2, null)
        val view3: View = layoutInflater.inflate(R.layout.activity_splash_3, null)
        //开启
        val startButton = findViewById<QMUIRoundButton>(R.id.startButton)
        // Starting from the intro clears only the stored isFirstIn; the in-memory field stays
        // true, and goIn then leaves for login or the main screen.
        startButton.setOnClickListener { v ->
            Preferences.getInstance().putBoolean("isFirstIn", false)
            goIn()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        mViews = arrayListOf(view1, view2, view3)
    }

    private var mViews: List<View> = ArrayList()

    /**
     * 设置适配器
     */
    private fun initPager() {
        val indicatorContainer = findViewById<RadioGroup>(R.id.indicatorContainer)
        indicatorContainer.visibility = View.VISIBLE
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mViews.size
            }

            // The same three view instances are reused, so destroyItem must remove each one before
            // the pager can add it again.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = mViews[position]
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }
        }
        viewPager.addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // This local isEnd is separate from the countdown field; with three pages, the
                // start button shows only at position 2.
                val isEnd = position == mViews.size - 1
                val startButton = findViewById<QMUIRoundButton>(R.id.startButton)
                startButton.visibility = if (isEnd) View.VISIBLE else View.GONE
                // Only positions 0 to 2 update the indicator, matching the three inflated pages.
                when (position) {
                    0 -> {
                        val point1 = findViewById<RadioButton>(R.id.point1)
                        point1.isChecked = true
                    }
                    1 -> {
                        val point2 = findViewById<RadioButton>(R.id.point2)
                        point2.isChecked = true
                    }
                    2 -> {
                        val point3 = findViewById<RadioButton>(R.id.point3)
                        point3.isChecked = true
                    }
                }
            }
        })
    }

    /**
     * 进入应用
     */
    private fun goIn() {
        MyActivityLifecycleCallbacks.setAppStatus(1)
        val intent = intent
        val uri = intent?.data
        Log.d(TAG, "onCreate: uri : $uri")
        // launchId is null when there is no URI or no such parameter, and it is passed to
        // putString as it is.
        val launchId = uri?.getQueryParameter("launchId")
        Preferences.getInstance().putString("launch_id", launchId)
        var tenantId = ""
        if (uri != null) {
            tenantId = uri.getQueryParameter("tenantId") ?: ""
        }
        // tenantId stays empty without a URI or parameter, and only a non-empty value replaces the
        // application's tenant.
        if (!TextUtils.isEmpty(tenantId)) {
            DApplication.getInstance().tenantId = tenantId
        }
        // Logged-out users go to login and never reach analysisIntentData, so of the URI
        // parameters only launchId and tenantId are handled for them.
        if (!User.checkLogin()) {
            //没有登录
            DLoginActivity.start(this)
            finish()
        } else {
            analysisIntentData { objects ->
                if (objects != null && objects.size != 0) {
                    val page = objects[0] as String
                    MainActivity.Companion.start(this, page)
                    finish()
                    return@analysisIntentData
                }
                MainActivity.Companion.start(this)
                finish()
            }
        }
    }

    /**
     * The callback runs when page is present, when either request succeeds, or for any other type
     * or no URI. An invitation with an empty launchId, or a failed request, also runs it.
     */
    private fun analysisIntentData(callback: CallbackZ) {
        // self is read up front but is used only by the represent branch for the prescription
        // request.
        val self = User.getSelf()
        val uri = intent.data
        if (uri != null) {
            Log.d(TAG, "onCreate: uri : $uri")
            val type = uri.getQueryParameter("type")
            val launchId = uri.getQueryParameter("launchId")
            // Repeats the tenant update goIn already made from the same URI, with the same
            // empty-string default.
            val tenantId = uri.getQueryParameter("tenantId") ?: ""
            val page = uri.getQueryParameter("page")
            if (!TextUtils.isEmpty(tenantId)) {
                DApplication.getInstance().tenantId = tenantId
            }

            //如果url里面带了page
            if (!TextUtils.isEmpty(page)) {
                callback.call(page)
                return
            }
            if ("represent" == type) {
                //获取处方信息
                ApiService.getPrescriptionStatus(launchId, self.id, object : ProgressDialogCallBack<String>(null) {
                    override fun onSuccess(t: String?) {
                        callback.call()
                    }

                    override fun onError(e: ApiException?) {
                        super.onError(e)
                        callback.call()
                    }
                })
            } else if ("invitation" == type) {
                if (!TextUtils.isEmpty(launchId)) {
                    //开方邀请医生信息,如果是邀请，否则邀请信息有误校验不通过，则不处理
                    ApiService.invitationDoctor(launchId, tenantId, object : ProgressDialogCallBack<String>(null) {
                        override fun onSuccess(t: String?) {
                            callback.call()
                        }

                        override fun onError(e: ApiException?) {
                            super.onError(e)
                            callback.call()
                        }
                    })
                } else {
                    callback.call()
                }
            } else {
                callback.call()
            }
        } else {
            callback.call()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog windows from outliving the activity. Cancelling stops
        // further ticks, and the direct onFinish call then runs setConfirmEnd, which sets isEnd
        // and enables any agree buttons still referenced.
        dismissDialog()
        timer.cancel()
        try {
            timer.onFinish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Log tag: the class's simple name.
         */
        val TAG = DSplashActivity::class.java.simpleName
    }
}

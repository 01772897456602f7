/*
 * Shows a centered notification message. It is either plain text with emoji and link tags, or a
 * questionnaire card when the remote extension holds a "data" list. setItemView picks which one.
 * setASQLayout fills the card and sets its click handlers. Clicking an item first sends the item
 * URL's query parameters to feedbackCheck, and opens the URL in the web activity only when the
 * server reports success.
 */
package com.dalritix.doctor_hepler.nim.extention.message

import android.net.Uri
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.netease.nim.uikit.business.session.emoji.MoonUtil
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.KtFunction
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.AsqImModel
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.zhouyou.http.callback.ProgressDialogCallBack
import org.json.JSONObject

class MsgViewHolderTip(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : MsgViewHolderBase(adapter) {

    /**
     * Set from the remote extension in setItemView only when it has data. They are read later by
     * setASQLayout and the "more" click handler.
     */
    var count = 0
    var h5ListUrl: String? = null

    protected var notificationTextView: TextView? = null

    val gson = Gson()

    var TAG = "MsgViewHolderTip"

    override fun inflateContentView() {
        notificationTextView = view.findViewById(R.id.message_item_notification_label)
    }

    override fun bindContentView() {

        try {
            // Any failure while binding is printed and swallowed instead of breaking the list, for
            // example a cast of an extension value to the wrong type.
            setItemView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setItemView() {
        var content: String? = null

        // The text comes from the message content. It falls back to the extension's "content"
        // entry, and to a fixed placeholder when there is no extension or it is empty.
        content = if (TextUtils.isEmpty(message.content)) {
            val remoteExtension = message.remoteExtension
            if (remoteExtension != null && !remoteExtension.isEmpty()) {
                remoteExtension["content"] as String?
            } else {
                "未知通知提醒"
            }
        } else {
            message.content
        }

        val remoteExtension = message.remoteExtension
        val data = remoteExtension?.get("data")
        var list: List<AsqImModel>? = null

        if (remoteExtension != null && data != null) {
            count = remoteExtension["count"] as Int? ?: 0
            h5ListUrl = remoteExtension["h5ListUrl"] as String?
            list = gson.fromJson(gson.toJson(data), object : TypeToken<List<AsqImModel>>() {}.type)
        }

        list?.let {
            setASQLayout(it)
            // The card replaces the text, so content is cleared and handleTextNotification is
            // skipped.
            content = null
        } ?: kotlin.run {
            // The card is hidden explicitly because a recycled view may still show it from an
            // earlier message.
            view.findViewById<LinearLayout>(R.id.asqLayout).visibility = View.GONE
        }

        content?.let { handleTextNotification(it) }
    }

    private fun handleTextNotification(text: String) {
        // Turns emoji and anchor tags into spans on the label. LinkMovementMethod is then needed
        // for those links to react to taps.
        MoonUtil.identifyFaceExpressionAndATags(context, notificationTextView, text, 0)
        notificationTextView?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setASQLayout(list: List<AsqImModel>) {
        view.findViewById<LinearLayout>(R.id.asqLayout).visibility = View.VISIBLE
        // count, not the list size, picks the layout. 1 shows one item, 2 shows two, and 3 or more
        // also shows the "more" row. For 0, only the container is made visible and the item rows
        // keep their earlier visibility.
        if (count == 1) {
            view.findViewById<TextView>(R.id.title1).text = list[0].title ?: ""
            view.findViewById<View>(R.id.asqItem1).visibility = View.VISIBLE
            view.findViewById<View>(R.id.asqItem2).visibility = View.GONE
            view.findViewById<View>(R.id.llAsqItem).visibility = View.GONE
        } else if (count >= 2) {
            view.findViewById<TextView>(R.id.title1).text = list[0].title ?: ""
            view.findViewById<View>(R.id.asqItem1).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.title2).text = list[1].title ?: ""
            view.findViewById<View>(R.id.asqItem2).visibility = View.VISIBLE
            view.findViewById<View>(R.id.llAsqItem).visibility = if (count > 2) View.VISIBLE else View.GONE
        }

        // The listeners are set again on every bind and capture this message's list, so a recycled
        // view opens the current message's URLs.
        view.findViewById<View>(R.id.asqItem1).setOnClickListener {
            val h5Url = list[0].h5Url ?: ""
            checkAsq(h5Url) { AgentWebActivity.start(context, h5Url, "") }
        }

        view.findViewById<View>(R.id.asqItem2).setOnClickListener {
            val h5Url = list[1].h5Url ?: ""
            checkAsq(h5Url) { AgentWebActivity.start(context, h5Url, "") }
        }

        view.findViewById<View>(R.id.llAsqItem).setOnClickListener {
            // The "more" row opens the list URL with no server check, and does nothing when the
            // extension gave none.
            h5ListUrl?.let { AgentWebActivity.start(context, it, "") }
        }
    }

    private fun checkAsq(url: String, call: () -> Unit) {
        ApiService.feedbackCheck(
                urlParamsToJson(url).toString(), object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(t: String?) {
                val parseResponseResult = Utils.parseResponseResult(t)
                // call runs only when the parsed result reports success. showToastError is passed
                // the result in either case.
                if (parseResponseResult.isSuccess) call()
                KtFunction.showToastError(parseResponseResult)
            }
        })
    }

    /**
     * url参数转为简单的JsonObject,没有考虑到复杂情况
     *
     * @param url https://www.baidu.com/?a=1&b=2
     * @return json {a:1,b:2}
     */
    fun urlParamsToJson(url: String): JSONObject {
        val uri = Uri.parse(url)
        val jsonObject = JSONObject()
        // Values are stored as strings. For a repeated key, getQueryParameter returns only the
        // first value. A URL with no query gives an empty object.
        for (key in uri.queryParameterNames) {
            jsonObject.put(key, uri.getQueryParameter(key))
        }
        return jsonObject
    }

    override fun getContentResId(): Int {
        return R.layout.layout_nim_message_item_notification
    }

    override fun isMiddleItem(): Boolean {
        // Places the tip in the middle of the list instead of as a left or right bubble.
        return true
    }

}

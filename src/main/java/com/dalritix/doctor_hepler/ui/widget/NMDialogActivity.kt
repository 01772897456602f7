package com.dalritix.doctor_hepler.ui.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.DialogShowModel

import org.simple.eventbus.EventBus

/**
 * An IM notice shown as a dialog over whatever screen is in front: title, content and up to two
 * buttons from the DialogShowModel. The model's actions can't travel in an Intent, so a button
 * posts the channel key to the opener (tags "notice_dialog_click_confirm" and
 * "notice_dialog_click_cancel"), which runs the action it kept under that key. Closing the dialog
 * any other way (back, outside tap when the model allows it) counts as cancel.
 * Needs a translucent theme in the manifest.
 */
open class NMDialogActivity : TransparentActivity() {

    lateinit var model: DialogShowModel
    var channel: String? = null
    private var answered = false

    override fun getLayout(): Int = R.layout.dialog_notice_new

    override fun initView() {
        model = intent.getSerializableExtra(DATA) as DialogShowModel
        channel = intent.getStringExtra(CHANNEL)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout((resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.5f)
        setFinishOnTouchOutside(model.isCanCancel)

        findViewById<TextView>(R.id.dialogTittle).let { title -> dialogTitle()?.let { title.text = it } }
        dialogContent()?.let { findViewById<TextView>(R.id.dialogContent).text = it }
        bindButton(findViewById(R.id.cancel), model.cancel, model.cancelTextColor, CLICK_CANCEL)
        bindButton(findViewById(R.id.confirm), model.confirm, model.confirmTextColor, CLICK_CONFIRM)
    }

    open fun dialogTitle(): CharSequence? = model.title

    /** A String is read as HTML; any other CharSequence is shown as it is. */
    open fun dialogContent(): CharSequence? = when (val content = model.content) {
        is String -> Html.fromHtml(content)
        is CharSequence -> content
        else -> null
    }

    private fun bindButton(button: TextView, text: String?, color: Int, tag: String) {
        if (TextUtils.isEmpty(text)) {
            button.visibility = View.GONE
            return
        }
        button.text = text
        if (color != 0) button.setTextColor(ContextCompat.getColor(this, color))
        button.setOnClickListener { answer(tag) }
    }

    fun answer(tag: String) {
        if (!answered) {
            answered = true
            EventBus.getDefault().post(channel, tag)
        }
        super.finish()
    }

    override fun onBackPressed() {
        if (model.isCanCancel) answer(CLICK_CANCEL)
    }

    override fun finish() {
        answer(CLICK_CANCEL)
    }

    companion object {
        const val DATA = "data"
        const val CHANNEL = "channel"
        const val CLICK_CONFIRM = "notice_dialog_click_confirm"
        const val CLICK_CANCEL = "notice_dialog_click_cancel"

        @JvmStatic
        fun start(context: Context, model: DialogShowModel, channel: String) {
            context.startActivity(intent(context, NMDialogActivity::class.java, model, channel))
        }

        @JvmStatic
        fun intent(context: Context, cls: Class<*>, model: DialogShowModel, channel: String): Intent {
            val intent = Intent(context, cls).putExtra(DATA, model).putExtra(CHANNEL, channel)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}

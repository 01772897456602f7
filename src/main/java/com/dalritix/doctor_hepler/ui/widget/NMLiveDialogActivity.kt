package com.dalritix.doctor_hepler.ui.widget

import android.content.Context
import android.os.Bundle

import com.dalritix.doctor_hepler.model.DialogShowModel
import com.dalritix.doctor_hepler.model.PushNotification

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * The notice dialog for a live broadcast push (the PushNotification is ext[0] of the model): its
 * title and content come from the push when the model has none, and the dialog closes by itself
 * when that broadcast is called off (tag "plv_live_cancel" with the push's channelId).
 */
class NMLiveDialogActivity : NMDialogActivity() {

    private val push: PushNotification?
        get() = model.ext?.firstOrNull() as? PushNotification

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun dialogTitle(): CharSequence? = model.title ?: push?.title

    override fun dialogContent(): CharSequence? =
        if (model.content != null) super.dialogContent() else push?.content

    @Subscriber(tag = "plv_live_cancel")
    fun onLiveCancel(channelId: String?) {
        if (channelId != null && channelId == push?.channelId) finish()
    }

    companion object {
        @JvmStatic
        fun startLive(context: Context, model: DialogShowModel, channel: String) {
            context.startActivity(intent(context, NMLiveDialogActivity::class.java, model, channel))
        }
    }
}

package com.dalritix.doctor_hepler.nim.action

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalritix.doctor_hepler.consultation.ConsultationActivity
import com.dalritix.doctor_hepler.model.Consultation

/**
 * Starts intent from the chat screen and hands its result data to onResult when it comes back OK.
 * The result is registered with the screen's result registry for this one launch, so the chat
 * screen needs no onActivityResult of its own.
 */
internal fun BaseAction.startForResult(intent: Intent, onResult: (Intent?) -> Unit) {
    val activity = activity as? ComponentActivity ?: return
    var launcher: ActivityResultLauncher<Intent>? = null
    launcher = activity.activityResultRegistry.register(
        "session_action_" + System.nanoTime(),
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        launcher?.unregister()
        if (result.resultCode == Activity.RESULT_OK) {
            onResult(result.data)
        }
    }
    launcher.launch(intent)
}

/** The consultation of the chat screen (ConsultationActivity's extra), or null. */
internal fun BaseAction.consultation(): Consultation? {
    return activity?.intent?.getSerializableExtra(ConsultationActivity.EXTRA_CONSULTATION) as Consultation?
}

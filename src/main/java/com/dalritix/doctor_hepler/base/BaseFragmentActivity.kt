package com.dalritix.doctor_hepler.base

import android.content.pm.PackageManager
import android.os.Bundle
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import org.simple.eventbus.EventBus

/**
 * An activity that hosts QMUI fragments in getContextViewId() (the first one from its
 * @DefaultFirstFragment), with its event-bus subscriptions, and hears whether the permissions it
 * asked for were granted.
 */
abstract class BaseFragmentActivity : QMUIFragmentActivity() {

    /** A layout of its own, or 0 for the bare fragment container. */
    abstract val layoutId: Int

    abstract fun init(bundle: Bundle?)

    abstract fun onPermissionAccepted()

    abstract fun onPermissionDenied()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (layoutId != 0) {
            setContentView(layoutId)
        }
        EventBus.getDefault().register(this)
        init(savedInstanceState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onPermissionAccepted()
        } else {
            onPermissionDenied()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

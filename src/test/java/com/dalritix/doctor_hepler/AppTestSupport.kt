package com.dalritix.doctor_hepler

import android.os.Looper
import com.dalritix.backend.BackendServer
import com.dalritix.doctor_hepler.base.MyActivityLifecycleCallbacks
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.nim.NIMHelper
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.dalritix.doctor_hepler.http.Api
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * What the tests share: the backend stand-in, started once in-process and named by Api.HOST (as the
 * start does), and a wait for replies that come back on the main looper.
 */
object AppTestSupport {
    val backend: BackendServer by lazy { BackendServer.start() }

    fun useBackend(): BackendServer {
        Api.HOST = backend.url()
        return backend
    }

    /**
     * The seed's doctor logged in as DLoginActivity.appLogin leaves the app: the backend's user saved,
     * IM signed in (SessionHelper's registrations live), and the app status the splash sets.
     */
    fun loginAsDoctor(): User {
        useBackend()
        var user: User? = null
        ApiService.loginWithPass("13800000001", Utils.md5("123456"), "android", object : ProgressDialogCallBack<User>(null) {
            override fun onSuccess(t: User?) {
                user = t
            }
        })
        waitUntil("the login") { user != null }
        user!!.saveSelf()
        var signedIn = false
        NIMHelper.loginNIM { signedIn = true }
        waitUntil("the IM login") { signedIn }
        MyActivityLifecycleCallbacks.setAppStatus(1)
        return user!!
    }

    /**
     * A tap, then the main looper's pending work: ButterKnife's click listeners ignore a second tap
     * until the looper has run once.
     */
    fun click(view: android.view.View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive from other threads; the condition reads the backend's state under its lock). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (synchronized(backend.state()) { condition() }) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }
}

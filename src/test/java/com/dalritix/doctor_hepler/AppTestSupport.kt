package com.dalritix.doctor_hepler

import android.os.Looper
import com.dalritix.backend.BackendServer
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
     * A tap, then the main looper's pending work: ButterKnife's click listeners ignore a second tap
     * until the looper has run once.
     */
    fun click(view: android.view.View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive from other threads). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }
}

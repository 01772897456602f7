package com.dalritix.doctor_hepler

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalritix.doctor_hepler.AppTestSupport.click
import com.dalritix.doctor_hepler.AppTestSupport.useBackend
import com.dalritix.doctor_hepler.AppTestSupport.waitUntil
import com.dalritix.doctor_hepler.login.DLoginActivity
import com.netease.nis.quicklogin.QuickLogin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start (README): the app from its launcher activity, with the backend stand-in running, as a
 * doctor meets it on a fresh install: the splash's notice, the slides, the login screen, a password
 * login. A PNG of each screen goes to target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val screens = File("target/screens").apply { mkdirs() }
    private var shot = 0

    private fun save(name: String, view: View) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(screens, "%02d-%s.png".format(++shot, name)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun save(name: String, activity: Activity) = save(name, activity.window.decorView)

    @Test
    fun start() {
        useBackend()
        QuickLogin.simReady = false
        val splash = Robolectric.buildActivity(DSplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val notice = ShadowDialog.getLatestDialog()
        save("splash-notice", notice.window!!.decorView)
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS)
        click(notice.findViewById<TextView>(com.yikangzs.ykyunyi.R.id.confirm))
        save("splash-slides", splash)
        click(splash.findViewById(R.id.startButton))

        val login = Robolectric.buildActivity(DLoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        save("login", login)
        login.findViewById<EditText>(R.id.editPhone).setText("13800000001")
        login.findViewById<EditText>(R.id.editPass).setText("123456")
        click(login.findViewById(R.id.iv_agree_check))
        save("login-filled", login)
        click(login.findViewById(R.id.login))
        waitUntil("the login") { shadowOf(login).peekNextStartedActivity() != null }
        // MainActivity is where the signature check stops an unsigned app: the start ends at its intent.
        println("logged in; next screen: " + shadowOf(login).nextStartedActivity.component!!.className)
    }
}

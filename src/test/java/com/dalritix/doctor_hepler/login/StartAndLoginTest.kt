/*
 * Drives the splash screen and the login screen under Robolectric against the backend set up by
 * useBackend. Before each test the stored user is cleared, isFirstIn is set true and
 * QuickLogin.simReady is set false; after each test simReady goes back to true. The login tests
 * chain private helpers: loginScreen builds DLoginActivity, type fills fields by id, agreeAndLogin
 * ticks the agreement and presses login, and awaitMain waits for MainActivity to be started and
 * checks the logged-in user's phone.
 */
package com.dalritix.doctor_hepler.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.dalritix.doctor_hepler.AppTestSupport.click
import com.dalritix.doctor_hepler.AppTestSupport.loginAsDoctor
import com.dalritix.doctor_hepler.AppTestSupport.useBackend
import com.dalritix.doctor_hepler.AppTestSupport.waitUntil
import com.dalritix.doctor_hepler.DSplashActivity
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.MyActivityLifecycleCallbacks
import com.dalritix.doctor_hepler.common.Preferences
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.MainActivity
import com.netease.nis.quicklogin.QuickLogin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Jobs 1 to 4: the splash with its notice, then logging in by password, SMS code and carrier. */
@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest {
    /**
     * Number every login uses: awaitMain compares the logged-in user's phone with it, and the SMS
     * test reads the code recorded for it.
     */
    private val phone = "13800000001"

    @Before
    fun freshInstall() {
        useBackend()
        User.clear()
        // With isFirstIn true the first launch of the splash shows its notice; the invitation test
        // stores false before building the splash.
        Preferences.getInstance().putBoolean("isFirstIn", true)
        // Only the carrier test sets this back to true before building the login screen, and it
        // then expects the main screen without typing anything.
        QuickLogin.simReady = false
    }

    @After
    fun restoreCarrier() {
        // @After also runs after a failing test, so simReady is true again for whatever runs next.
        QuickLogin.simReady = true
    }

    @Test
    fun splashNoticeCountsDownThenLeadsToLogin() {
        val controller = Robolectric.buildActivity(DSplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val splash = controller.get()
        // setup() takes the splash from create through resume, and the notice is shown during
        // that, so the latest dialog is the notice.
        val notice = ShadowDialog.getLatestDialog()
        val agree = notice.findViewById<TextView>(com.yikangzs.ykyunyi.R.id.confirm)
        // the buttons stay inside the window below the scrolling text
        val xy = IntArray(2).also { agree.getLocationInWindow(it) }
        // xy[1] is the button's top within the window, and top plus height must fit inside the
        // decor view; for example, a top of 1800 and a height of 120 need a decor at least 1920
        // tall.
        assertTrue(agree.height > 0 && xy[1] + agree.height <= notice.window!!.decorView.height)
        assertFalse(agree.isEnabled)
        // The agree button starts disabled; idling the main looper for 7 seconds advances the
        // clock and runs the callbacks due in that time, so afterwards it must be enabled and
        // labelled 同意.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS)
        assertTrue(agree.isEnabled)
        assertEquals("同意", agree.text.toString())
        click(agree)
        assertFalse(notice.isShowing)
        assertFalse(Preferences.getInstance().getBoolean("isFirstIn", true))
        // Once agreed, coming back to the screen shows no notice again.
        controller.pause().resume()
        // If resuming showed the notice again, the latest dialog would be showing and this would
        // fail.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        click(splash.findViewById(R.id.startButton))
        assertEquals(DLoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun invitationLinkWithoutLaunchIdOpensMainScreenWhenLoggedIn() {
        loginAsDoctor()
        Preferences.getInstance().putBoolean("isFirstIn", false)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("doctor://open?type=invitation"))
        val splash = Robolectric.buildActivity(DSplashActivity::class.java, link).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
        assertTrue(splash.isFinishing)
    }

    private fun loginScreen(): DLoginActivity {
        MyActivityLifecycleCallbacks.setAppStatus(1)
        return Robolectric.buildActivity(DLoginActivity::class.java).setup().get()
    }

    private fun DLoginActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun DLoginActivity.agreeAndLogin() {
        val tick = findViewById<ImageView>(R.id.iv_agree_check)
        // The current drawable is read before and after the click; assertNotSame needs a different
        // object, so a tick that leaves the same drawable fails.
        val unticked = tick.drawable.current
        click(tick)
        assertNotSame("the ticked box shows its ticked picture", unticked, tick.drawable.current)
        click(findViewById(R.id.login))
    }

    private fun DLoginActivity.awaitMain() {
        // peek leaves the intent queued, so the next line can still take it with
        // nextStartedActivity.
        waitUntil("the main screen") { shadowOf(this).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
        assertEquals(phone, User.getSelf().phone)
    }

    @Test
    fun passwordLoginOpensMainScreen() {
        val login = loginScreen()
        login.type(R.id.editPhone, phone)
        login.type(R.id.editPass, "123456")
        login.agreeAndLogin()
        login.awaitMain()
    }

    @Test
    fun wrongOrEmptyInputIsRefusedWithItsMessage() {
        val login = loginScreen()
        login.type(R.id.editPhone, "")
        click(login.findViewById(R.id.login))
        // An empty phone is refused with a toast whose text equals the phone field's hint.
        assertEquals(login.findViewById<EditText>(R.id.editPhone).hint.toString(), ShadowToast.getTextOfLatestToast())

        login.type(R.id.editPhone, "12345")
        click(login.findViewById(R.id.login))
        assertEquals(login.getString(R.string.inputLegalPhone), ShadowToast.getTextOfLatestToast())

        login.type(R.id.editPhone, phone)
        login.type(R.id.editPass, "wrong-password")
        login.agreeAndLogin()
        // A wrong password gets its refusal asynchronously; after the toast, no screen may have
        // been started and no user may be logged in.
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(User.checkLogin())
    }

    @Test
    fun smsCodeLoginUsesTheCodeTheServerSent() {
        val login = loginScreen()
        login.findViewById<RadioGroup>(R.id.loginType).check(R.id.loginWithCode)
        login.type(R.id.editPhone, phone)
        click(login.findViewById(R.id.getCode))
        // useBackend returns the backend handle here; lastSmsCode stays null until a code has been
        // sent to the phone.
        val backend = useBackend()
        waitUntil("the code") { backend.lastSmsCode(phone) != null }
        // The code is typed only after the getCode button turns unclickable, that is, once its
        // countdown runs.
        waitUntil("the countdown") { !login.findViewById<View>(R.id.getCode).isClickable }
        login.type(R.id.editCode, backend.lastSmsCode(phone))
        login.agreeAndLogin()
        login.awaitMain()
    }

    @Test
    fun carrierOneClickLoginOpensMainScreen() {
        // This is set before the screen is built; no field is typed, so reaching the main screen
        // rests on simReady alone.
        QuickLogin.simReady = true
        val login = loginScreen()
        login.awaitMain()
    }
}

/*
 * Robolectric tests for the wallet and account screens, which are QMUI fragments hosted in
 * `SignFragmentContainerActivity` or plain activities. They drive each screen with taps and typed
 * text, then check both the screen and the shared test backend state. Every test starts with the
 * seeded doctor logged in. Tests that change the wallet password, the login password, the balance
 * or the bank cards put the old values back in `finally` blocks, and `@After` restores the
 * doctor's phone. The helpers work as a chain: `host` builds the container for one fragment, and
 * `page` idles the main looper and returns the current fragment's view. `next` and `started`
 * consume the next started intent, and `row`, `withText` and `keyIn` find or tap views inside a
 * page.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.AppTestSupport.backend
import com.dalritix.doctor_hepler.AppTestSupport.click
import com.dalritix.doctor_hepler.AppTestSupport.loginAsDoctor
import com.dalritix.doctor_hepler.AppTestSupport.waitUntil
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.login.DLoginActivity
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.sign.SignFragmentContainerActivity
import com.dalritix.doctor_hepler.ui.activity.BindNewPNActivity
import com.dalritix.doctor_hepler.ui.activity.BindSucceedActivity
import com.dalritix.doctor_hepler.ui.activity.ChangePhoneNActivity
import com.dalritix.doctor_hepler.ui.activity.CommonUseActivity
import com.dalritix.doctor_hepler.ui.activity.CommonUseAddActivity
import com.dalritix.doctor_hepler.ui.activity.FeedBackActivity
import com.dalritix.doctor_hepler.ui.activity.SettingFragment
import com.dalritix.doctor_hepler.ui.fragment.mine.ModifyPassFragment
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritix.doctor_hepler.common.P2PSessionInfo
import com.dalritix.doctor_hepler.flutter.MeetingFlutterActivity
import com.dalritix.doctor_hepler.model.UserMedical
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity
import com.dalritix.doctor_hepler.ui.activity.FansActivity
import com.dalritix.doctor_hepler.ui.activity.RecommDoctorActivity
import com.dalritix.doctor_hepler.ui.activity.ServerPackageSettingActivity
import com.dalritix.doctor_hepler.ui.activity.UserCenterActivity
import com.dalritix.doctor_hepler.ui.activity.UserInfoActivity
import com.dalritix.doctor_hepler.ui.authentication.ProfileEditActivity
import com.dalritix.doctor_hepler.ui.fragment.HomeMineFragment
import com.dalritix.doctor_hepler.ui.fragment.HomeWorkFragment1
import com.dalritix.doctor_hepler.ui.fragment.mine.AboutFragment
import com.dalritix.doctor_hepler.ui.fragment.mine.MyCollectFragment
import com.dalritix.doctor_hepler.ui.fragment.mine.ShowAvatarFragment
import com.dalritix.doctor_hepler.user.ModifyAvatarFragment
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import com.qmuiteam.qmui.arch.QMUIFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.time.Duration

/**
 * Jobs 18 and 19: the wallet (pay password, balance, withdrawal, trades, income, bank cards) and the
 * account (phone number and password change, feedback, common phrases, log out). The QMUI pages are
 * hosted in the app's fragment container, as MainActivity's stack would host them.
 */
@RunWith(RobolectricTestRunner::class)
class WalletAndAccountTest {
    private val doctorPhone = "13800000001"

    @Before
    fun login() {
        loginAsDoctor()
    }

    /**
     * The phone-change test moves the doctor to a new number. Writing both `phone` and `loginName`
     * back after every test lets the other tests find codes sent to `doctorPhone`, in whatever
     * order they run.
     */
    @After
    fun keepTheSeedPhone() {
        val doctor = backend.state().getAsJsonObject("doctor")
        doctor.addProperty("phone", doctorPhone)
        doctor.addProperty("loginName", doctorPhone)
    }

    /** The QMUI page in the app's fragment container, with the extras its start() puts. */
    private fun host(fragment: Class<out QMUIFragment>): SignFragmentContainerActivity {
        // The fragment class goes in the `fragment` extra, the same extra the workbench helper in
        // the scan tests sets.
        val intent = Intent(RuntimeEnvironment.getApplication(), SignFragmentContainerActivity::class.java)
            .putExtra("fragment", fragment)
        return Robolectric.buildActivity(SignFragmentContainerActivity::class.java, intent).setup().get()
    }

    private fun SignFragmentContainerActivity.page(): View {
        // Idling the main looper first runs pending fragment transactions and posted work. Without
        // it, `currentFragment` could still be the previous page or have no view yet.
        shadowOf(Looper.getMainLooper()).idle()
        return currentFragment!!.view!!
    }

    private inline fun <reified A : Activity> Activity.next(): A {
        // Takes the next started intent off the queue, fails unless it targets `A`, then builds
        // and sets up that activity from it.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(A::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /**
     * Consumes the next started intent and returns only its target class name. A null intent
     * throws.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity.component!!.className

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Asks for the SMS code on a code-and-password form, types it and the new password, and confirms. */
    private fun View.confirmWithSmsCode(password: String) {
        // Requests a code, waits until the backend has one for `doctorPhone`, and types that code
        // along with the given password before confirming.
        click(findViewById(R.id.getCode))
        waitUntil("the code") { backend.lastSmsCode(doctorPhone) != null }
        findViewById<EditText>(R.id.editCode).setText(backend.lastSmsCode(doctorPhone))
        findViewById<EditText>(R.id.editPass).setText(password)
        click(findViewById(R.id.confirm))
    }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first search that returns the view itself or the first descendant whose text equals
     * `text`, or null. It is used to reach buttons that have no id, by their label.
     */
    private fun View.withText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    /**
     * The wallet's `noWithdrawFee` in fen, read as a string; a number stored by `addProperty` is
     * also read this way.
     */
    private fun walletFen() = BigDecimal(backend.state().getAsJsonObject("wallet").get("noWithdrawFee").asString)
    /**
     * Fen to a yuan string with two decimals: 12345 becomes "123.45" and 10000 becomes "100.00".
     * `setScale(2)` without a rounding mode throws if the fen value has a fractional part.
     */
    private fun yuan(fen: BigDecimal) = fen.movePointLeft(2).setScale(2).toPlainString()

    /** Lets replies that change nothing on screen come back. */
    private fun settle() {
        // Idles the main looper every 20 ms for 1.5 s of wall time. Replies that arrive in that
        // window get handled even though the test has nothing on screen to wait for.
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The list's row at the position, laid out. */
    private fun RecyclerView.row(position: Int): View {
        // Scrolls to the position and idles 100 ms. If the view holder is still not bound, it
        // measures and lays out the list at 1080 × 1920 and asks again. The final `!!` throws when
        // the row is still not bound.
        scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        findViewHolderForAdapterPosition(position)?.let { return it.itemView }
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The view and all its descendants in pre-order, with the view itself first.
     */
    private fun View.tree(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).tree() } else emptyList()

    private inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

    /** The picker stand-in's answer: a picture file. */
    private fun picture(): Intent {
        // A blank 40 × 40 PNG in a temp file, returned as a result intent whose data is the file
        // URI.
        val file = File.createTempFile("avatar", ".png")
        file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Intent().setData(Uri.fromFile(file))
    }

    /** The cropper stand-in started by the request, with "完成" tapped. */
    private fun cropped(request: Intent): Activity {
        // Builds the crop activity from the intent the app started for a result. Tapping the label
        // found in its window makes it set a result and finish.
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, request).setup().get()
        click(crop.window.decorView.withText("完成")!!)
        return crop
    }

    /**
     * Taps one key per character on the on-screen keypad, found by its label. "135790" is six
     * taps. A missing key makes the `!!` throw.
     */
    private fun View.keyIn(digits: String) {
        val keyboard = findViewById<View>(R.id.keyboard)
        for (d in digits) click(keyboard.withText(d.toString())!!)
    }

    @Test
    fun payPasswordOpensTheWalletWhereAWithdrawalLowersTheBalance() {
        val stored = backend.state().getAsJsonObject("wallet")
        // With the stored pay password removed, the setting page runs first. `oldPass` holds the
        // removed value for the `finally` block.
        val oldPass = stored.remove("safePassword")
        try {
            val host = host(SettingPassFragment::class.java)
            host.page().keyIn("135790")
            click(host.page().findViewById(R.id.confirm))
            waitUntil("the password check") { host.currentFragment is VerificationFragment }
            // The backend stores the MD5 of the six digits, so the check compares against
            // `Utils.md5` of the same string.
            assertEquals(Utils.md5("135790"), stored.get("safePassword").asString)
            host.page().keyIn("135790")
            // `check_iv` is tapped before confirm on the verification page here and again in the
            // reset test.
            click(host.page().findViewById(R.id.check_iv))
            click(host.page().findViewById(R.id.confirm))
            waitUntil("the wallet") { host.currentFragment is MyWalletFragment }

            val before = walletFen()
            val wallet = host.page()
            // The balance shown must equal the backend's fen value converted by `yuan`.
            waitUntil("the balance") { wallet.text(R.id.settMoney) == yuan(before) }
            click(wallet.findViewById(R.id.reflect))
            waitUntil("the withdrawal form") { host.currentFragment is ReflectFragment }
            val form = host.page()
            waitUntil("the withdrawable sum") { form.text(R.id.withdrawals) == "可提现金额${yuan(before)}元" }
            // Entering "100" yuan, which is 10000 fen; the line that computes `after` below
            // subtracts exactly that.
            form.findViewById<EditText>(R.id.money).setText("100")
            click(form.findViewById(R.id.ok))
            waitUntil("the withdrawal") { ShadowToast.getTextOfLatestToast() == "提现成功" }

            val after = before - BigDecimal(10000)
            // `compareTo` rather than `equals`, so BigDecimals of equal value but different scale
            // still match.
            assertEquals(0, walletFen().compareTo(after))
            waitUntil("the wallet again, lower") { host.currentFragment is MyWalletFragment && host.page().text(R.id.settMoney) == yuan(after) }

            // The recent trades open with the new withdrawal, whose details the backend gives.
            val trade = backend.state().getAsJsonArray("orders").last().asJsonObject.get("subOrderNo").asString
            val recent = host.page().findViewById<RecyclerView>(R.id.recyclerView)
            // `runCatching` turns a row that is not bound yet into null, so the wait keeps polling
            // until the top row shows the new −100.00.
            waitUntil("the new trade on top") { runCatching { recent.row(0).text(R.id.money) }.getOrNull() == "￥-100.00" }
            assertTrue(recent.row(0).text(R.id.time).isNotEmpty())
            click(recent.row(0))
            waitUntil("the trade details") { host.currentFragment is TradeDetailsFragment }
            val details = host.page()
            waitUntil("the trade") { details.text(R.id.serialNum) == trade }
            assertEquals("提现", details.text(R.id.type))
            // The details show the trade's date as ISO yyyy-MM-dd, which must equal today's local
            // date.
            assertEquals(java.time.LocalDate.now().toString(), details.text(R.id.date))
        } finally {
            stored.add("safePassword", oldPass)
        }
    }

    @Test
    fun payPasswordIsResetWithTheSmsCode() {
        val stored = backend.state().getAsJsonObject("wallet")
        // Only read here, since this test needs an existing pay password; the `finally` block puts
        // it back after the reset.
        val oldPass = stored.get("safePassword")
        try {
            val host = host(VerificationFragment::class.java)
            click(host.page().findViewById(R.id.findPass))
            waitUntil("the reset form") { host.currentFragment is FindPassFragment }
            val form = host.page()
            // The reset form shows the logged-in doctor's phone as stored.
            assertEquals(doctorPhone, form.text(R.id.textPhone))
            form.confirmWithSmsCode("246802")
            waitUntil("the reset") { host.currentFragment is VerificationFragment }
            assertEquals(Utils.md5("246802"), stored.get("safePassword").asString)

            // The new password now opens the wallet.
            host.page().keyIn("246802")
            click(host.page().findViewById(R.id.check_iv))
            click(host.page().findViewById(R.id.confirm))
            waitUntil("the wallet") { host.currentFragment is MyWalletFragment }
        } finally {
            stored.add("safePassword", oldPass)
        }
    }

    @Test
    fun bankCardsAndWithdrawalsListTheBackendsRows() {
        // The withdrawal records, from the wallet's settled sum: amount and time; this year's leave out an old one.
        val withdrawals = backend.state().getAsJsonArray("withdrawals")
        val now = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date())
        // Adds two records of 8.00: one with a fixed past time, and one stamped now in the format
        // the backend rows use.
        val extra = listOf("2000-01-01 08:00:00", now).map { Gson().toJsonTree(mapOf("amount" to "8.00", "createTime" to it)) }
        extra.forEach(withdrawals::add)
        val wallet = host(MyWalletFragment::class.java)
        click(wallet.page().findViewById(R.id.settBtn))
        waitUntil("the withdrawal records") { wallet.currentFragment is TransferListFragment }
        val records = wallet.page().findViewById<RecyclerView>(R.id.recyclerView)
        // The list must show every withdrawal, both seed rows and the two added ones.
        waitUntil("the records") { records.adapter!!.itemCount == withdrawals.size() }
        val first = withdrawals[0].asJsonObject
        assertEquals("￥" + first.get("amount").asString, records.row(0).text(R.id.name))
        assertEquals(first.get("createTime").asString, records.row(0).text(R.id.desc))
        click(wallet.page().findViewById(R.id.radioYear))
        // Counts the records whose time starts with the current year, the first four characters of
        // `now`. The year filter must show exactly that many.
        val thisYear = withdrawals.count { it.asJsonObject.get("createTime").asString.startsWith(now.take(4)) }
        waitUntil("this year's records") { records.adapter!!.itemCount == thisYear }
        // Takes the two added records back out of the shared array.
        extra.forEach(withdrawals::remove)

        // The withdrawal form's card header lists the wallet's cards.
        val account = "621661" + (System.nanoTime() % 10_000_000_000L).toString().padStart(10, '0')
        backend.state().getAsJsonArray("bankCards").add(com.google.gson.JsonParser.parseString(
            """{"openingBank":"中国银行","bankAccount":"$account","accountType":"储蓄卡","name":"王医生","sourceType":"1"}"""))
        // Only cards whose `sourceType` is "1" count; the wallet's card list must show exactly
        // those.
        val walletCards = backend.state().getAsJsonArray("bankCards").count { it.asJsonObject.get("sourceType")?.asString == "1" }
        val host = host(ReflectFragment::class.java)
        click(host.page().findViewById(R.id.header_title))
        waitUntil("the cards") { host.currentFragment is BankCardFragment }
        val cards = host.page().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the card rows") { cards.adapter!!.itemCount == walletCards }
        // A card row's description is the holder's name, two spaces and the masked number ending
        // in the card's last four digits. Exactly one row must match.
        val added = (0 until walletCards).map { cards.row(it) }.single { it.text(R.id.desc) == "王医生  **** **** **** ${account.takeLast(4)}" }
        assertEquals("中国银行", added.text(R.id.name))
        // The picked card stays on the form it goes back to.
        click(added)
        waitUntil("back on the form") { host.currentFragment is ReflectFragment }
        // After the pick, the form shows the last four digits and the account type.
        assertEquals("尾号${account.takeLast(4)}储蓄卡", host.page().text(R.id.bank_num))

        // Settings' card management asks for its own kind of card: none yet, so the add header shows.
        val settings = host(SettingFragment::class.java)
        click(settings.page().findViewById(R.id.llBankManager))
        waitUntil("the settings' cards") { settings.currentFragment is BankCardFragment }
        val header = settings.page().findViewById<View>(R.id.headAddLayout)
        waitUntil("the add header") { header.visibility == View.VISIBLE }
        assertEquals(0, settings.page().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun profileAndAvatarChangesAreKept() {
        // Nothing in the app opens these three screens (the mine tab opens the Flutter profile); they take no extras.
        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        // Finds the single QMUI list item whose text equals the given string resource.
        fun item(label: Int) = info.window.decorView.all<QMUICommonListItemView>().single { it.text.toString() == info.getString(label) }
        click(item(R.string.avatar))
        // Answers the picker with a picture. The activity then must start the cropper for a
        // result, taken on the next line.
        shadowOf(info).receiveResult(shadowOf(info).nextStartedActivityForResult.intent, Activity.RESULT_OK, picture())
        val cropRequest = shadowOf(info).nextStartedActivityForResult.intent
        val crop = cropped(cropRequest)
        // Returns the cropper's own result code and intent to the profile screen as the cropper's
        // reply.
        shadowOf(info).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        waitUntil("the new avatar") { ShadowToast.getTextOfLatestToast() == "头像更换成功" }
        val doctor = backend.state().getAsJsonObject("doctor")
        val icon = doctor.get("headIcon").asString
        // The uploaded avatar must be stored as a URL under the backend's `/files/` path, and the
        // in-app user must hold the same URL.
        assertTrue(icon, icon.startsWith(backend.url() + "/files/"))
        assertEquals(icon, User.getSelf().headIcon)

        click(item(R.string.personalIntroduce))
        val edit = info.next<ProfileEditActivity>()
        val intro = "简介-" + System.nanoTime()
        edit.findViewById<EditText>(R.id.editIntro).setText(intro)
        click(edit.findViewById(R.id.submit))
        waitUntil("the profile saved") { edit.isFinishing }
        // Reopening the introduction editor must show the saved text, so the save reached the user
        // data the editor reads from.
        click(item(R.string.personalIntroduce))
        assertEquals(intro, info.next<ProfileEditActivity>().text(R.id.editIntro))

        // The avatar page gets the picker's and cropper's results as MainActivity hands them to its fragments.
        val page = host(ModifyAvatarFragment::class.java)
        // The fragment is captured before the taps, since results are handed to it directly below
        // rather than through the activity.
        val fragment = page.currentFragment!!
        click(page.page().all<Button>().single { it.text.toString() == page.getString(R.string.modify_avatar) })
        val pick = shadowOf(page).nextStartedActivityForResult
        // Calls `onActivityResult` with the request code the fragment started with, so its
        // request-code check takes the picker branch.
        fragment.onActivityResult(pick.requestCode, Activity.RESULT_OK, picture())
        val cropPick = shadowOf(page).nextStartedActivityForResult
        val crop2 = cropped(cropPick.intent)
        fragment.onActivityResult(cropPick.requestCode, shadowOf(crop2).resultCode, shadowOf(crop2).resultIntent)
        click(page.page().findViewById(R.id.confirm))
        // Waits until the icon differs from the first upload's, then checks the backend and the
        // in-app user agree.
        waitUntil("the avatar page's upload") { User.getSelf().headIcon != icon }
        val icon2 = doctor.get("headIcon").asString
        assertEquals(icon2, User.getSelf().headIcon)

        val show = host(ShowAvatarFragment::class.java)
        click(show.page().findViewById(R.id.confirmButton))
        assertTrue(show.isFinishing)

        // A later read from the backend (a new login) has the new avatar and introduction.
        val again = loginAsDoctor()
        assertEquals(icon2, again.headIcon)
        assertEquals(intro, again.userMedicalInfo.summary)
    }

    @Test
    fun mineTabWorkbenchAndDoctorListOpenTheirScreens() {
        val mine = host(HomeMineFragment::class.java)
        // Consumes the next started intent, requires it to open the Flutter activity, and returns
        // its `route` extra.
        fun route(): String? {
            val intent = shadowOf(mine).nextStartedActivity
            assertEquals(MeetingFlutterActivity::class.java.name, intent.component!!.className)
            return intent.getStringExtra("route")
        }
        assertEquals("王医生", mine.page().text(R.id.name))
        click(mine.page().findViewById(R.id.rl_head))
        assertEquals("/mine/myInfoMain", route())
        click(mine.page().findViewById(R.id.mine_tab_about))
        assertEquals("/setting/about", route())
        click(mine.page().findViewById(R.id.mine_tab_wallet))
        // The wallet entry starts its page later than the other entries, so this tap waits with
        // `peek` before `route()` consumes the intent.
        waitUntil("the wallet page") { shadowOf(mine).peekNextStartedActivity() != null }
        assertEquals("/mine/walletMain", route())
        click(mine.page().findViewById(R.id.mine_tab_consult_setting))
        assertEquals(ServerPackageSettingActivity::class.java.name, mine.started())

        // The workbench's fans count opens the fans list.
        val work = host(HomeWorkFragment1::class.java)
        val fans = backend.state().getAsJsonArray("fans")
        // The workbench's fans count must equal the size of the backend's `fans` array.
        waitUntil("the fans count") { work.text(R.id.fans_num) == fans.size().toString() }
        click(work.findViewById(R.id.fansCl))
        val fansPage = work.next<FansActivity>()
        assertEquals("总计:${fans.size()}", fansPage.text(R.id.num))
        val fanRows = fansPage.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the fans") { fanRows.adapter!!.itemCount == fans.size() }
        assertEquals(fans[0].asJsonObject.get("name").asString, fanRows.row(0).text(R.id.name))

        // A doctor's picture in the recommend list opens that doctor's centre.
        val patient = Gson().fromJson("{\"userPatientId\":\"p1\"}", P2PSessionInfo::class.java)
        val doctors = Robolectric.buildActivity(RecommDoctorActivity::class.java, Intent().putExtra("data", patient)).setup().get()
        val doctorRows = doctors.findViewById<RecyclerView>(R.id.recyclerViewShowDoctorAndNurse)
        waitUntil("the doctors") { doctorRows.adapter!!.itemCount > 0 }
        // The first doctor in the adapter's data; the test's expected names and hospital come from
        // this object.
        val picked = (doctorRows.adapter as BaseQuickAdapter<*, *>).data[0] as UserMedical
        // That doctor has one service, none of this doctor's signs, and a hospital level (三级) other than this doctor's.
        val purchases = backend.state().getAsJsonArray("purchases")
        // Adding one purchase for the picked doctor makes the centre's service count 1; the
        // purchase is removed again after the checks.
        val service = Gson().toJsonTree(mapOf("doctorId" to picked.userMedicalInfo.userMedicalId))
        purchases.add(service)
        // Changes `hospType` on the shared in-app user's organisation, not on the backend.
        User.getSelf().userMedicalOrg.yznHosp.hospType = "8"
        click(doctorRows.row(0).findViewById(R.id.icon))
        val centre = doctors.next<UserCenterActivity>()
        assertEquals(picked.userMedicalInfo.name, centre.text(R.id.userName))
        assertEquals(picked.userMedicalOrg.yznHosp.hospName, centre.text(R.id.hospName))
        assertEquals("三级", centre.text(R.id.hospLevel))
        waitUntil("the centre's counts") { centre.text(R.id.serverCount) == "1" }
        assertEquals("0", centre.text(R.id.signCount))
        purchases.remove(service)

        // Pages nothing in the app opens (the about entry opens the Flutter page) still show.
        val about = host(AboutFragment::class.java)
        // The about page's version text must start with "Version ".
        assertTrue(about.page().text(R.id.version).startsWith("Version "))
        click(about.page().findViewById(R.id.privacy_protocol))
        assertEquals(AgentWebActivity::class.java.name, about.started())
        assertTrue(host(MyCollectFragment::class.java).currentFragment is MyCollectFragment)
    }

    @Test
    fun incomeDetailsListTheOrdersOfTheChosenType() {
        val host = host(MyWalletFragment::class.java)
        click(host.page().findViewById(R.id.incomeBtn))
        waitUntil("the income details") { host.currentFragment is IncomeDetailsFragment }
        val page = host.page()
        waitUntil("the type tabs") { page.withText("签约") != null }
        click(page.withText("签约")!!)
        // The sign-type filter must total 299.00 with a single row.
        waitUntil("the sign orders") { page.text(R.id.textTotal) == "299.00" }
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, list.adapter!!.itemCount)
        // Idles so the row's view holder is bound before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("签约服务", list.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.type))
        // Today's: the seed's sign order is from an earlier day.
        click(page.findViewById(R.id.radioToday))
        // Today's filter leaves no sign orders, so the total becomes 0.00.
        waitUntil("today's sign orders") { page.text(R.id.textTotal) == "0.00" }
    }

    @Test
    fun aBankCardIsAddedAfterThePhoneCheck() {
        // Another 16-digit number built like the one in the bank-card list test. The bank lookup
        // must name the expected bank from the number.
        val card = "622700" + (System.nanoTime() % 10_000_000_000L).toString().padStart(10, '0')
        val host = host(BankCardAddFragment::class.java)
        val form = host.page()
        assertEquals("王医生", form.text(R.id.name))
        form.findViewById<EditText>(R.id.editIdNumber).setText("530102198001011234")
        // The card field takes focus before its text is set, then the phone field takes focus, so
        // focus leaves the card field as it would after typing.
        form.findViewById<EditText>(R.id.editCard).apply { requestFocus(); setText(card) }
        form.findViewById<EditText>(R.id.phone).apply { requestFocus(); setText(doctorPhone) }
        waitUntil("the card's bank") { form.text(R.id.bank_name) == "中国建设银行" }
        click(form.findViewById(R.id.next))
        waitUntil("the phone check") { host.currentFragment is VerificationPhoneFragment }

        val check = host.page()
        // The phone is shown in groups of 3, 4 and 4 digits.
        assertEquals("138 0000 0001", check.text(R.id.phone))
        click(check.findViewById(R.id.getCode))
        waitUntil("the code") { backend.lastSmsCode(doctorPhone) != null }
        check.findViewById<EditText>(R.id.editCode).setText(backend.lastSmsCode(doctorPhone))
        click(check.findViewById(R.id.confirm))
        waitUntil("the card added") { ShadowToast.getTextOfLatestToast() == "银行卡添加成功" }
        // Exactly one backend card must carry the new number.
        val added = backend.state().getAsJsonArray("bankCards").map { it.asJsonObject }.single { it.get("bankAccount").asString == card }
        assertEquals("中国建设银行", added.get("openingBank").asString)

        // The wallet's card list (from the withdrawal form) shows it.
        val reflect = host(ReflectFragment::class.java)
        click(reflect.page().findViewById(R.id.header_title))
        waitUntil("the cards") { reflect.currentFragment is BankCardFragment }
        val rows = reflect.page().findViewById<RecyclerView>(R.id.recyclerView)
        // Checks the adapter's data rather than bound rows, so the card counts even if its row is
        // off screen.
        waitUntil("the new card") { (rows.adapter as BaseQuickAdapter<*, *>).data.any { (it as com.dalritix.doctor_hepler.model.BankCard).bankAccount == card } }
    }

    @Test
    fun mistakesAreRefusedWhereTheCodeChecksThem() {
        // A card number the bank lookup refuses: the form does not go on to the phone check.
        val cards = backend.state().getAsJsonArray("bankCards").size()
        val add = host(BankCardAddFragment::class.java)
        val form = add.page()
        form.findViewById<EditText>(R.id.editIdNumber).setText("530102198001011234")
        // A four-digit card number that the bank lookup refuses.
        form.findViewById<EditText>(R.id.editCard).apply { requestFocus(); setText("1234") }
        form.findViewById<EditText>(R.id.phone).apply { requestFocus(); setText(doctorPhone) }
        // Lets the lookup replies arrive; no screen change marks them, so there is nothing to wait
        // for.
        settle()
        click(form.findViewById(R.id.next))
        assertEquals("请输入正确的卡号", ShadowToast.getTextOfLatestToast())
        assertTrue(add.currentFragment is BankCardAddFragment)
        assertEquals(cards, backend.state().getAsJsonArray("bankCards").size())

        // An empty withdrawal amount, then one the server's balance no longer covers.
        val balance = walletFen()
        val reflect = host(ReflectFragment::class.java).page()
        waitUntil("the withdrawable sum") { reflect.text(R.id.withdrawals) == "可提现金额${yuan(balance)}元" }
        // An empty amount is refused on the form before any call.
        click(reflect.findViewById(R.id.ok))
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast())
        reflect.findViewById<EditText>(R.id.money).setText("100")
        // Lowers the backend balance to 5000 fen after the form has shown the old sum. The form
        // still allows 100 yuan, so only the server can refuse it.
        backend.state().getAsJsonObject("wallet").addProperty("noWithdrawFee", 5000)
        try {
            click(reflect.findViewById(R.id.ok))
            waitUntil("the server's refusal") { ShadowToast.getTextOfLatestToast() == "提现金额超过可提现余额" }
            // The refused withdrawal must leave the backend balance at 5000.
            assertEquals(0, walletFen().compareTo(BigDecimal(5000)))
        } finally {
            // Puts the original fen balance back as a number.
            backend.state().getAsJsonObject("wallet").addProperty("noWithdrawFee", balance)
        }

        // With no bank card bound, a valid amount asks for a card and sends nothing.
        val bankCards = backend.state().getAsJsonArray("bankCards")
        // A deep copy keeps the cards to restore. Emptying and refilling lock on the same state
        // object, so any code that also locks on it never sees the list half changed.
        val bound = bankCards.deepCopy()
        synchronized(backend.state()) { while (!bankCards.isEmpty) bankCards.remove(0) }
        try {
            val noCard = host(ReflectFragment::class.java).page()
            waitUntil("the withdrawable sum") { noCard.text(R.id.withdrawals) == "可提现金额${yuan(balance)}元" }
            noCard.findViewById<EditText>(R.id.money).setText("100")
            click(noCard.findViewById(R.id.ok))
            assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast())
            // With no card the form sends nothing, so the balance must be unchanged.
            assertEquals(0, walletFen().compareTo(balance))
        } finally {
            synchronized(backend.state()) { bankCards.addAll(bound) }
        }

        // A new phone number that is not 11 digits: no code is sent.
        val bind = Robolectric.buildActivity(BindNewPNActivity::class.java,
            Intent().putExtra("data", User.getSelf().id)).setup().get()
        // Seven digits: the form refuses before any request, so the backend must hold no code for
        // that number.
        bind.findViewById<EditText>(R.id.phoneTv).setText("1390000")
        click(bind.findViewById(R.id.sendCode))
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast())
        assertNull(backend.lastSmsCode("1390000"))
    }

    @Test
    fun phoneNumberChangeEndsAtTheLoginScreen() {
        val settings = host(SettingFragment::class.java)
        click(settings.page().findViewById(R.id.llChangePhoneN))
        val change = settings.next<ChangePhoneNActivity>()
        // The current phone is shown masked: first three digits, four asterisks, last four.
        assertEquals("138****0001", change.text(R.id.phoneTv))
        click(change.findViewById(R.id.sendCode))
        waitUntil("the code to the old number") { backend.lastSmsCode(doctorPhone) != null }
        change.findViewById<EditText>(R.id.numberTv).setText(backend.lastSmsCode(doctorPhone))
        click(change.findViewById(R.id.submit))
        waitUntil("the new number's screen") { shadowOf(change).peekNextStartedActivity() != null }

        val bind = change.next<BindNewPNActivity>()
        // An 11-digit number: "139" plus the last eight digits of the current time, zero-padded.
        val newPhone = "139" + (System.currentTimeMillis() % 100_000_000).toString().padStart(8, '0')
        bind.findViewById<EditText>(R.id.phoneTv).setText(newPhone)
        click(bind.findViewById(R.id.sendCode))
        waitUntil("the code to the new number") { backend.lastSmsCode(newPhone) != null }
        bind.findViewById<EditText>(R.id.numberTv).setText(backend.lastSmsCode(newPhone))
        click(bind.findViewById(R.id.submit))
        waitUntil("the success screen") { shadowOf(bind).peekNextStartedActivity() != null }

        // The new number must be on the backend before the success screen is checked. The `@After`
        // method writes the seed number back.
        assertEquals(newPhone, backend.state().getAsJsonObject("doctor").get("phone").asString)
        val done = bind.next<BindSucceedActivity>()
        assertEquals(newPhone.take(3) + "****" + newPhone.takeLast(4), done.text(R.id.phoneText))
        click(done.findViewById(R.id.login))
        assertEquals(DLoginActivity::class.java.name, done.started())
        // After the success screen's login button, the in-app user must be cleared.
        assertNull(User.getSelf())
    }

    @Test
    fun loginPasswordChangesWithTheSmsCode() {
        val doctor = backend.state().getAsJsonObject("doctor")
        // The stored password hash is kept and written back in `finally`, since this test changes
        // it.
        val oldPass = doctor.get("password")
        try {
            val settings = host(SettingFragment::class.java)
            click(settings.page().findViewById(R.id.ll_set_pwd))
            waitUntil("the password form") { settings.currentFragment is ModifyPassFragment }
            val form = settings.page()
            assertEquals(doctorPhone, form.text(R.id.phone))
            form.confirmWithSmsCode("abc12345")
            waitUntil("the change") { ShadowToast.getTextOfLatestToast() == "密码修改成功" }
            // The backend stores the MD5 of the new password.
            assertEquals(Utils.md5("abc12345"), doctor.get("password").asString)
            waitUntil("the settings again") { settings.currentFragment is SettingFragment }
        } finally {
            doctor.add("password", oldPass)
        }
    }

    @Test
    fun feedbackAndACommonPhraseAreKeptThenLogOut() {
        val settings = host(SettingFragment::class.java)
        click(settings.page().findViewById(R.id.ll_feedback))
        val feedback = settings.next<FeedBackActivity>()
        val words = "反馈-" + System.nanoTime()
        feedback.findViewById<EditText>(R.id.edit).setText(words)
        click(feedback.findViewById(R.id.button))
        waitUntil("the feedback") { ShadowToast.getTextOfLatestToast() == "提交成功" }
        // The feedback must reach the backend as a record whose `content` is the typed text.
        assertTrue(backend.state().getAsJsonArray("records").any { it.asJsonObject.get("content")?.asString == words })

        val phrases = Robolectric.buildActivity(CommonUseActivity::class.java).setup().get()
        // The add button has no id here, so it is found by its label in the window.
        click(phrases.window.decorView.withText("新增")!!)
        val add = phrases.next<CommonUseAddActivity>()
        val phrase = "常用语-" + System.nanoTime()
        add.findViewById<EditText>(R.id.editText).setText(phrase)
        click(add.findViewById(R.id.save))
        // Saving finishes the add screen, and the list screen must then show the new phrase.
        assertTrue(add.isFinishing)
        assertTrue(phrases.window.decorView.withText(phrase) != null)

        click(settings.page().findViewById(R.id.loginOut))
        // Logging out asks for confirmation first; tapping the dialog's confirm must start the
        // login screen and clear the user.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm))
        assertEquals(DLoginActivity::class.java.name, settings.started())
        assertNull(User.getSelf())
    }
}

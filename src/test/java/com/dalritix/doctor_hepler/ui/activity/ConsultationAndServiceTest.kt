/*
 * Robolectric tests that drive the doctor's phone-consultation, multi-doctor consultation,
 * purchased-service and service-setting screens, then check what they show and what the test
 * backend's JSON state holds. loginAsDoctor runs before every test. Screens load asynchronously,
 * so each step waits with waitUntil before it reads views or adapters. The next helper then
 * follows each navigation by taking the intent the current activity started and building the
 * target activity from it. Results are checked both on screen and in
 * AppTestSupport.backend.state().
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.dalritix.doctor_hepler.AppTestSupport
import com.dalritix.doctor_hepler.AppTestSupport.click
import com.dalritix.doctor_hepler.AppTestSupport.loginAsDoctor
import com.dalritix.doctor_hepler.AppTestSupport.waitUntil
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.consultation.DoctorConsultationActivity
import com.dalritix.doctor_hepler.medical.ui.DoctorServiceListActivity
import com.dalritix.doctor_hepler.model.MobileAdvisoryItem
import com.dalritix.doctor_hepler.sign.SignFragmentContainerActivity
import com.dalritix.doctor_hepler.ui.fragment.HomeWorkFragment1
import com.dalritix.doctor_hepler.ui.fragment.work.MobileAdvisoryFragmentDealed
import com.dalritix.doctor_hepler.ui.fragment.work.MobileAdvisoryFragmentDealing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 12 and 13: phone consultations and multi-doctor consultations; consultation settings and packages. */
@RunWith(RobolectricTestRunner::class)
class ConsultationAndServiceTest {

    @Before
    fun login() {
        loginAsDoctor()
    }

    /**
     * Takes and removes the next started intent from the shadow's queue, checks that its component
     * is cls, then sets the activity up from that same intent so its extras arrive. If nothing was
     * started, the intent is null and the next line throws.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null if
     * there is none. Used for buttons that are found by their label rather than by an id.
     */
    private fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun pendingPhoneConsultIsHandledEndedAndListedAsFinished() {
        val list = Robolectric.buildActivity(MobileAdvisoryActivity::class.java).setup().get()
        // FragmentStateAdapter tags each page's fragment "f" plus its item id, so "f0" exists only
        // once the first page is attached.
        waitUntil("the pending list") { list.supportFragmentManager.findFragmentByTag("f0") != null }
        val pending = list.supportFragmentManager.findFragmentByTag("f0") as MobileAdvisoryFragmentDealing
        waitUntil("pending rows") { pending.adapter.data.isNotEmpty() }
        val rows = pending.requireView().findViewById<RecyclerView>(R.id.recyclerViewInAdvisory)
        val item = pending.adapter.data[0] as MobileAdvisoryItem
        // Until the RecyclerView has laid out, no view holder exists for position 0 and the handle
        // button cannot be reached.
        waitUntil("the row laid out") { rows.findViewHolderForAdapterPosition(0) != null }
        click(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.advisoryHandle))

        val handle = next(list, MobileAdvisoryHandleActivity::class.java)
        assertEquals(item.patientName, handle.findViewById<TextView>(R.id.advisoryPatientName).text.toString())
        click(handle.findViewById(R.id.completeAdvisory))
        // The handle screen finishing is taken as the sign that the end request has returned.
        waitUntil("the consultation ended") { handle.isFinishing }
        val row = AppTestSupport.backend.state().getAsJsonArray("phoneConsults").map { it.asJsonObject }
            .first { it.get("id").asString == item.id }
        // The ended consultation's row in the backend is expected to hold status "2".
        assertEquals("2", row.get("status").asString)

        // A fresh activity reloads both lists, and moving the pager to page 1 creates the "f1"
        // fragment.
        val again = Robolectric.buildActivity(MobileAdvisoryActivity::class.java).setup().get()
        again.findViewById<ViewPager2>(R.id.viewPager2InMobileAdvisory).currentItem = 1
        waitUntil("the finished list") { again.supportFragmentManager.findFragmentByTag("f1") != null }
        val finished = again.supportFragmentManager.findFragmentByTag("f1") as MobileAdvisoryFragmentDealed
        waitUntil("the ended consultation among the finished") {
            finished.adapter.data.any { (it as MobileAdvisoryItem).id == item.id }
        }
    }

    @Test
    fun multiDoctorConsultationNeedsChosenMembers() {
        // As TeamMemberActivity starts it once checkConsultation finds none in progress.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Calls the static start with launcher as caller, so the resulting intent is queued on
        // launcher's shadow for next().
        DoctorConsultationActivity.start(launcher, "p1", DoctorConsultationActivity.Type.CREATE_DCM, null)
        val choose = next(launcher, DoctorConsultationActivity::class.java)
        val nextButton = findText(choose.window.decorView, "下一步")!!
        val team = choose.findViewById<RecyclerView>(R.id.recyclerView_my_team)
        waitUntil("the team members") { team.adapter!!.itemCount > 0 }

        click(nextButton)
        // With no member chosen, a toast meaning "please choose consultation members" appears and
        // no activity is started.
        assertEquals("请选择会诊成员", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(choose).nextStartedActivity)

        waitUntil("the member rows") { team.findViewHolderForAdapterPosition(0) != null }
        // Clicks every member row in turn, so all loaded members are chosen before "Next" is
        // pressed again.
        for (i in 0 until team.adapter!!.itemCount) click(team.findViewHolderForAdapterPosition(i)!!.itemView)
        click(nextButton)
        val record = next(choose, SelectMedicalRecordActivity::class.java)
        click(record.findViewById(R.id.send))
        // Uses peek rather than next, so the intent stays queued for the next() call below.
        waitUntil("the consultation result") { shadowOf(record).peekNextStartedActivity() != null }
        next(record, ConsultationResultActivity::class.java)
        val created = AppTestSupport.backend.state().getAsJsonArray("consultations").map { it.asJsonObject }
            .first { it.get("businessId").asString == "p1" && it.get("status").asString == "1" }
        val members = created.getAsJsonArray("memberList").size()
        // This member count is what the management list must later show before the removal.
        assertTrue(members > 2)

        // The consultation's management screen, as the team chat opens it, lists its members; its leader removes one.
        DCMActivity.start(launcher, created.get("id").asString, created.get("imTeamId").asString)
        val dcm = next(launcher, DCMActivity::class.java)
        val list = dcm.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for both the full member count and a laid-out second row, because that row is the
        // one long-pressed.
        waitUntil("the consultation members") { list.adapter!!.itemCount == members && list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        // Confirms the removal in the dialog the long press opened. A toast meaning "removed
        // successfully" and a list one shorter show that it took effect.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm))
        waitUntil("the removal") { ShadowToast.getTextOfLatestToast() == "移除成功" }
        waitUntil("the other members") { list.adapter!!.itemCount == members - 1 }
    }

    @Test
    fun purchasedServicesShowTheirStatusAndTheUnusedTabListsThoseNotUsed() {
        val services = Robolectric.buildActivity(DoctorServiceListActivity::class.java).setup().get()
        val list = services.findViewById<RecyclerView>(R.id.recyclerView)
        // Exactly two purchases are expected, with both rows laid out so their status labels can
        // be read.
        waitUntil("the purchases") { services.doctorServiceAdapter.data.size == 2 && list.findViewHolderForAdapterPosition(1) != null }
        // Row 0 should read "unused" and row 1 "used".
        assertEquals(listOf("未使用", "已使用"), (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.status).text.toString() })
        // Selecting the second tab reloads the adapter, after which only the purchase "pu1" is
        // left.
        services.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitUntil("the unused") { services.doctorServiceAdapter.data.map { it.id } == listOf("pu1") }
    }

    @Test
    fun phoneServiceGetsPriceAndHoursAndPackagesAreListed() {
        val settings = Robolectric.buildActivity(ServerPackageSettingActivity::class.java).setup().get()
        // sps is filled in once the settings request returns; the rows are clicked only after
        // that.
        waitUntil("the settings") { settings.sps != null }
        click(settings.findViewById(R.id.mobileAdvisoryLayout))
        val phone = next(settings, MobileAdvisoySettingActivity::class.java)
        click(phone.findViewById(R.id.advisorySettingLayout))
        val dialog = phone.supportFragmentManager.findFragmentByTag("AdvisoryTimeAndPriceSettingDialog") as DialogFragment
        val view = dialog.requireView()

        // Confirming with both fields empty shows a toast meaning "enter time and price".
        click(view.findViewById(R.id.advisorySettingConfirm))
        assertEquals("请输入时间和价格", ShadowToast.getTextOfLatestToast())
        // A lone decimal point is no price either.
        view.findViewById<EditText>(R.id.advisorySettingTime).setText("20")
        view.findViewById<EditText>(R.id.advisorySettingPrice).setText(".")
        // Clears toasts so the next assertion cannot pass on the toast left by the first empty
        // confirm.
        ShadowToast.reset()
        click(view.findViewById(R.id.advisorySettingConfirm))
        assertEquals("请输入时间和价格", ShadowToast.getTextOfLatestToast())

        view.findViewById<EditText>(R.id.advisorySettingPrice).setText("37")
        click(view.findViewById(R.id.advisorySettingConfirm))
        // The price row shows the saved price with the currency suffix, here "37元".
        waitUntil("the saved setting") { phone.findViewById<TextView>(R.id.advisoryPrice).text.toString() == "37元" }
        // The backend stores price "37" and consultLength "20" under serviceSetting.medicalPhone.
        val saved = AppTestSupport.backend.state().getAsJsonObject("serviceSetting").getAsJsonObject("medicalPhone")
        assertEquals("37", saved.get("price").asString)
        assertEquals("20", saved.get("consultLength").asString)

        // The settings screen combines price and minutes into one row, here "37元/20分钟".
        waitUntil("the row on return") { settings.findViewById<TextView>(R.id.mobileAdvisoryText).text.toString() == "37元/20分钟" }

        click(settings.findViewById(R.id.serverPackageLayout))
        val packages = next(settings, ServerPackageListActivity::class.java)
        val names = AppTestSupport.backend.state().getAsJsonArray("servicePackages").map { it.asJsonObject.get("serviceName").asString }
        // The package list should show as many items as the backend holds; the non-empty check
        // keeps this from passing at zero.
        waitUntil("the packages") { packages.adapter?.data?.size == names.size }
        assertTrue(names.isNotEmpty())
    }

    /**
     * The consultation service is turned off and on from the workbench's status (HomeWorkFragment1, hosted
     * as the main screen hosts it): the status choice, then the offline confirmation.
     */
    @Test
    fun consultationServiceIsTurnedOffAndOnFromTheWorkbench() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SignFragmentContainerActivity.start(caller, HomeWorkFragment1::class.java, null)
        // The container activity is built from the intent the static start queued on the caller,
        // so it hosts HomeWorkFragment1.
        val work = Robolectric.buildActivity(SignFragmentContainerActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val status = work.findViewById<TextView>(R.id.status)
        // Re-reads acceptSignStatus from the backend on each call, so it reflects the latest
        // change.
        val accepting = {
            AppTestSupport.backend.state().getAsJsonObject("doctor").getAsJsonObject("userMedicalStatus").get("acceptSignStatus").asString
        }
        // Looks up a view only in a dialog that is still showing, so a dismissed earlier dialog
        // cannot match.
        val choice = { id: Int -> ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id) }
        assertEquals("接诊中", status.text.toString())

        click(status)
        waitUntil("the status choice") { choice(R.id.ll_offline) != null }
        click(choice(R.id.ll_offline)!!)
        // Going offline needs a second confirmation, a button labelled "confirm offline"; after it
        // the status reads "offline" and the backend holds "0".
        click(findText(ShadowDialog.getLatestDialog().window!!.decorView, "确定离线")!!)
        waitUntil("the service off") { status.text.toString() == "离线中" }
        assertEquals("0", accepting())

        click(status)
        waitUntil("the status choice again") { choice(R.id.ll_online) != null }
        // Going back online is done with the choice alone, with no confirmation step; the status
        // then reads "accepting" again and the backend holds "1".
        click(choice(R.id.ll_online)!!)
        waitUntil("the service on") { status.text.toString() == "接诊中" }
        assertEquals("1", accepting())
    }
}

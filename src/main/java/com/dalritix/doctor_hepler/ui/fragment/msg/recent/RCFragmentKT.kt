/*
 * Lists the IM's recent conversations and keeps the list in step with the SDK. The SDK observer
 * (registered in initial, removed in onDestroy), onResume and three event bus handlers all call
 * refresh. refresh reloads the whole list and posts the summed unread count. A tap picks the chat
 * screen from the session type and the contact model saved on this device. The row adapter labels
 * each conversation with that saved type and turns custom messages into short bracketed tags.
 */
package com.dalritix.doctor_hepler.ui.fragment.msg.recent

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseFragment
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.consultation.ConsultationHelper
import com.dalritix.doctor_hepler.consultation.TeamMessageUIActivity
import com.dalritix.doctor_hepler.consultation.TeamSignUIActivity
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.nim.NIMHelper
import com.dalritix.doctor_hepler.nim.SessionHelper
import com.dalritix.doctor_hepler.nim.extention.message.FamilyDoctorAttachment
import com.dalritix.doctor_hepler.nim.extention.message.FoodAttachment
import com.dalritix.doctor_hepler.nim.extention.message.MedicalRecordAttachment
import com.dalritix.doctor_hepler.nim.extention.message.PatientBaseAttachment
import com.dalritix.doctor_hepler.nim.extention.message.PrescriptionAttachment
import com.dalritix.doctor_hepler.nim.extention.message.RecommendDoctorAttachment
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The messages tab: the doctor's conversations from the IM (newest first), each with its last
 * message, time and unread count; a tap opens the chat with the panel SessionHelper gives its kind.
 * The total unread count goes to the home tabs (TAG_UNREAD_COUNT).
 */
class RCFragmentKT : BaseFragment() {

    private val adapter = RecentContactAdapter()

    /**
     * The observer ignores the changed contacts it is given and reloads the full list instead of
     * merging the changes.
     */
    private val contactObserver = Observer<List<RecentContact>> { refresh() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recent_contact
    }

    override fun initial(view: View) {
        // The chat panels and message kinds must be registered before a chat opens from here.
        if (!NIMHelper.imIsInit()) {
            NIMHelper.initIMSDK()
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // The empty view shows whenever the list has no conversations.
        adapter.setEmptyView(Utils.createEmptyView(mActivity))
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { open(it) }
        }
        // Registering with true starts the callbacks; onDestroy passes false to stop them, so the
        // observer does not outlive the fragment.
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(contactObserver, true)
        refresh()
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onDestroy() {
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(contactObserver, false)
        super.onDestroy()
    }

    /**
     * Each of these event bus handlers ignores its payload except for the session id, and ends by
     * reloading the list.
     */
    @Subscriber(tag = "MSG_REFRESH")
    fun messageRefresh(msg: String?) {
        refresh()
    }

    @Subscriber(tag = "notice_update_session")
    fun updateSession(ids: Any?) {
        refresh()
    }

    /** A push removed a conversation (its session id). */
    @Subscriber(tag = "notice_remove_session")
    fun removeSession(sessionId: String?) {
        if (sessionId == null) return
        // The id is deleted as both a one-to-one and a team conversation, since only the id
        // arrives.
        val service = NIMClient.getService(MsgService::class.java)
        service.deleteRecentContact2(sessionId, SessionTypeEnum.P2P)
        service.deleteRecentContact2(sessionId, SessionTypeEnum.Team)
        refresh()
    }

    private fun refresh() {
        // The blocking query returns the whole list at once, and setNewData replaces all rows with
        // it.
        val contacts = NIMClient.getService(MsgService::class.java).queryRecentContactsBlock()
        adapter.setNewData(contacts)
        // The total is summed anew from every conversation; for example, unread counts 2, 0 and 5
        // post 7.
        EventBus.getDefault().post(contacts.sumOf { it.unreadCount }, "TAG_UNREAD_COUNT")
    }

    /**
     * A team chat opens as a team consultation when this device saved it as one (type "5"), as a
     * sign team's chat (type "sign", made the current entry, which its sign check reads), else
     * with the team panel; a one-to-one chat with the common P2P panel.
     */
    private fun open(contact: RecentContact) {
        val id = contact.contactId
        if (contact.sessionType == SessionTypeEnum.Team) {
            // The model is read by contact id from what this device saved. With none, both type
            // checks fail and the team panel opens.
            val model = Entity.getRecentContact(id)
            if ("5" == model?.type) {
                ConsultationHelper.startTeamDoctorConsultation(mActivity, id)
            } else if ("sign" == model?.type) {
                Entity.saveRecentContactModel(model)
                TeamSignUIActivity.startActivity(mActivity, id, SessionHelper.getTeamCustomization(), null, null)
            } else {
                TeamMessageUIActivity.start(mActivity, id, SessionHelper.getTeamCustomization(), null)
            }
        } else {
            NimUIKit.startP2PSession(mActivity, id)
        }
    }

    class RecentContactAdapter :
        BaseQuickAdapter<RecentContact, BaseViewHolder>(R.layout.item_recent_contact) {
        /**
         * One formatter per adapter; times show as month-day and 24-hour time, without the year.
         */
        private val format = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)

        override fun convert(helper: BaseViewHolder, item: RecentContact) {
            val model = Entity.getRecentContact(item.contactId)
            val typeText = Entity.getTypeText(model?.type, false)
            // When the saved type has no text, the row shows the bare contact id; otherwise the
            // type text follows after two spaces.
            helper.setText(R.id.name, if (typeText.isEmpty()) item.contactId else "${item.contactId}  $typeText")
            helper.setText(R.id.content, lastMessage(item))
            helper.setText(R.id.time, format.format(Date(item.time)))
            // The count text is always set, but the badge is hidden when the count is zero.
            helper.setText(R.id.unreadCount, item.unreadCount.toString())
            helper.setGone(R.id.unreadCount, item.unreadCount > 0)
        }

        private fun lastMessage(item: RecentContact): String? {
            // Non-custom messages show the SDK's content text. Custom ones show a fixed tag chosen
            // by attachment class, checked in order; an unknown attachment gets the generic
            // message tag.
            if (item.msgType != MsgTypeEnum.custom) return item.content
            return when (item.attachment) {
                is PrescriptionAttachment -> "[处方]"
                is FoodAttachment -> "[膳食]"
                is MedicalRecordAttachment -> "[病历]"
                is RecommendDoctorAttachment -> "[推荐医生]"
                is FamilyDoctorAttachment -> "[大夫服务]"
                is PatientBaseAttachment -> "[咨询]"
                else -> "[消息]"
            }
        }
    }
}

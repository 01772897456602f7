/*
 * Lists consultation members loaded for the current recent-contact business and lets the user pick
 * people for a group video call. The TYPE extra chooses the mode. Without it, the selection starts
 * a group call through CallKitUI. With it, as a second invitation, the newly picked ids are
 * returned to the calling activity as a result. Both modes build the same JSON array of string
 * entries, with the current user's own entry first. initView wires the click handlers, initData
 * loads members into outsideAdapter, and the isSelect flags on the adapter items carry the
 * selection between the list, the bottom dialog and the confirm buttons.
 */
package com.dalritix.doctor_hepler.nim.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.netease.yunxin.nertc.ui.CallKitUI
import com.netease.yunxin.nertc.ui.base.CallParam
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.TeamGroupModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.model.VideoConsultationModel
import com.dalritix.doctor_hepler.ui.adapter.SelectedUserAdapter
import com.dalritix.doctor_hepler.ui.adapter.VideoInviteAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog

import kotlin.jvm.JvmStatic

//邀请成员发视频
class SelectU2VideoCallActivity : BaseToolbarActivity() {
    /**
     * Holds the TeamGroupModel rows; their isSelect and check fields are the selection state that
     * every handler below reads and writes.
     */
    var outsideAdapter = VideoInviteAdapter()

    companion object {
        const val REQUEST_CODE = 1001
        const val TYPE = "type"
        // Ids of people already in the call; they are left out of the returned id list and counted
        // toward the nine-person cap.
        const val IN_SIDE_IDS = "insideIds"
        // Result key for only the newly picked ids, not the ones passed in through IN_SIDE_IDS.
        const val IDS = "ids"
        const val BUSINESS_ID = "businessId"
        const val BUSINESS_TYPE = "businessType"

        //二次邀请
        @JvmStatic
        fun startForResult(context: Activity, type: String, insideIds: ArrayList<String>) {
            // Putting TYPE in the intent is what switches the screen into second-invitation mode;
            // the value itself is never read, only its presence.
            val intent = Intent(context, SelectU2VideoCallActivity::class.java)
                .putExtra(TYPE, type)
                .putExtra(IN_SIDE_IDS, insideIds)
            context.startActivityForResult(intent, REQUEST_CODE)
        }

        @JvmStatic
        fun start(context: Context) {
            // No extras are passed, so the screen runs in first-call mode and starts the call
            // itself.
            context.startActivity(Intent(context, SelectU2VideoCallActivity::class.java))
        }
    }



    override fun getLayoutId(): Int {
        return R.layout.select_user_to_video_call
    }


    override fun initView() {
        setTitle("选择成员")
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = outsideAdapter

        // In invite mode, rows with check == "1" are already invited and ignore taps; other rows
        // are toggled by the mode's own method, then the whole list is redrawn.
        outsideAdapter.setOnItemClickListener { adapter, _, position ->
            val item = (adapter.data[position] as TeamGroupModel)
            if ((intent.hasExtra(TYPE) && item.check == "1")) {
                //代表二次邀请&&已经邀请
                return@setOnItemClickListener
            }
            if (intent.hasExtra(TYPE)) {
                setTwiceInvite(item)
            } else {
                setFirstTime(item)
            }
            adapter.notifyDataSetChanged()
        }

        // Invite mode hides the selection summary group and uses confirmButton1; first-call mode
        // does the reverse and uses confirmButton.
        if (intent.hasExtra(TYPE)) {
            //邀请成员
            findViewById<Group>(R.id.selectGroup).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.confirmButton1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.confirmButton1).setOnClickListener {
                // Falls back to an empty list when the extra is absent or null, so the filter
                // below keeps every selected row.
                val insideIds = if (intent.hasExtra(IN_SIDE_IDS)) {
                    intent.getStringArrayListExtra(IN_SIDE_IDS) ?: arrayListOf()
                } else {
                    arrayListOf<String>()
                }
                // Only new picks: for example, with ids a, b selected and a in insideIds,
                // checkList is [b].
                val checkList = outsideAdapter.data.filter {
                    it.isSelect && !insideIds.contains(it.medicalId)
                }.map {
                    it.medicalId
                }
                if (checkList.isEmpty()) {
                    Utils.toast("请选择视频成员")
                    return@setOnClickListener
                }
                //如果大于9则不能通话呢
                val ext = JsonArray()

                // The caller's own entry always comes first, ahead of the members.
                ext.add(extJsonStr())
                outsideAdapter.data.forEach {
                    // Already-invited rows (check == "1") are added too, so the extension
                    // describes everyone in the call and not just the new picks; isPatient maps to
                    // userType "1".
                    if ((it.isSelect || it.check == "1")) {
                        val userType = if (it.isPatient) "1" else "0" //0：医生,1:患者
                        val ext1 = JsonObject()
                        ext1.addProperty("id", it.medicalId)
                        ext1.addProperty("doctorName", it.medicalName)
                        ext1.addProperty("headIcon", it.medicalIcon)
                        ext1.addProperty("userType", userType)
                        ext.add(ext1.toString())
                    }
                }
                // The cap is checked only after the array is built: 6 in the call plus 4 new picks
                // gives 10 and is refused, while 6 plus 3 passes.
                if (insideIds.size+checkList.size > 9) {
                    Utils.toast("在通话的人数和邀请的人数大于9人")
                    return@setOnClickListener
                }
                // "data" carries the whole JSON array as one string; IDS carries only the new ids
                // the caller must invite.
                val intent = Intent()
                intent.putExtra("data", ext.toString())
                intent.putStringArrayListExtra(
                    IDS,
                    arrayListOf<String>().apply { addAll(checkList) })
                setResult(RESULT_OK, intent)
                finish()
            }
        } else {
            findViewById<Group>(R.id.selectGroup).visibility = View.VISIBLE
            findViewById<TextView>(R.id.confirmButton1).visibility = View.INVISIBLE

            findViewById<TextView>(R.id.selectText).setOnClickListener {
                showBottomDialog()
            }
            findViewById<ImageView>(R.id.morePic).setOnClickListener {
                showBottomDialog()
            }
            findViewById<TextView>(R.id.names).setOnClickListener {
                showBottomDialog()
            }

            // First-call confirm: the callee list is the selected ids, without the current user,
            // whose details go only in the extension's first entry.
            findViewById<TextView>(R.id.confirmButton).setOnClickListener {
                val checkList =
                    outsideAdapter.data.filter { it.isSelect }.map {
                        it.medicalId
                    }
                if (checkList.isEmpty()) {
                    Utils.toast("请选择视频成员")
                    return@setOnClickListener
                }
                val ext = JsonArray()
                ext.add(extJsonStr())
                outsideAdapter.data.filter {
                    it.isSelect
                }.forEach {
                    val ext1 = JsonObject()
                    val userType = if (it.isPatient) "1" else "0" //0：医生,1:患者
                    ext1.addProperty("id", it.medicalId)
                    ext1.addProperty("doctorName", it.medicalName)
                    ext1.addProperty("headIcon", it.medicalIcon)
                    ext1.addProperty("userType", userType)
                    ext.add(ext1.toString())
                }
                //视频通话，不指定群组
                val callParam = CallParam.CREATOR.createGroupCallParam(
                    2,
                    User.getSelf().id,
                    checkList,
                    null,
                    ext.toString()
                )
                // The activity finishes right after handing off, so the call screen does not
                // return here.
                CallKitUI.startGroupCall(
                    this,
                    callParam
                )
                finish()
            }
        }
    }


    /**
     * Does nothing when no row is selected, so the summary labels only open the dialog when there
     * is something to review.
     */
    private fun showBottomDialog() {
        val selectedList = outsideAdapter.data
        val isSelected = selectedList.any { it.isSelect }
        if (!isSelected) return
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.dialog_selected_u_list, null)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.selectUserList)
        val numberText = contentView.findViewById<TextView>(R.id.number)
        recyclerView.adapter = selectedUserAdapter
        // The dialog gets a new filtered list holding the same item objects, so removing a row
        // there does not change outsideAdapter until submit.
        val list = outsideAdapter.data.filter { it.isSelect }
        selectedUserAdapter.setNewData(list)
        numberText.text = "已选择：${list.size}人"
        val submit = contentView.findViewById<QMUIRoundButton>(com.yikangzs.ykyunyi.R.id.submit)
        // The listener is set again on each opening because selectedUserAdapter is shared between
        // openings.
        selectedUserAdapter.setOnItemChildClickListener { adapter, _, position ->
            selectedUserAdapter.data.removeAt(position)
            // Every row in the dialog list was selected, so this count equals the number of rows
            // left after the removal.
            val selectSize = selectedUserAdapter.data.filter { it.isSelect }.size
            numberText.text = "已选择：${selectSize}人"
            adapter.notifyDataSetChanged()
        }
        val show = DialogUtils.showBottomSheetComm(this, contentView)
        // On submit, a row stays selected only if it is still in the dialog list (matched with
        // contains); an empty dialog list clears every selection.
        submit.setOnClickListener {
            show?.dismiss()
            if (selectedUserAdapter.data.size > 0) {
                outsideAdapter.data.forEach {
                    it.isSelect = selectedUserAdapter.data.contains(it)
                }
            } else {
                outsideAdapter.data.forEach {
                    it.isSelect = false
                }
            }
            outsideAdapter.notifyDataSetChanged()
            setNameSizeValue(outsideAdapter.data.filter {
                it.isSelect
            })
        }
    }


    /**
     * 首次选择成员
     */
    private fun setFirstTime(t: TeamGroupModel) {
        // Allows at most 8: with 8 already selected (size > 7) a new pick is refused, but
        // deselecting one of the 8 still works.
        val selectSize = outsideAdapter.data.filter { it.isSelect }
        if (selectSize.size > 7 && !t.isSelect) {
            Utils.toast("最多可选8人")
            return
        }
        t.isSelect = !t.isSelect
        setNameSizeValue(outsideAdapter.data.filter { it.isSelect })
    }


    /**
     * Adapter for the bottom dialog's list, reused every time the dialog opens.
     */
    var selectedUserAdapter = SelectedUserAdapter()


    /**
     * 二次邀请
     */
    private fun setTwiceInvite(t: TeamGroupModel) {
        // Already-invited rows count toward the limit: with 5 checked and 3 selected the total is
        // 8, so a ninth pick is refused.
        val selectSize =
            outsideAdapter.data.filter { it.isSelect || it.check == "1" }
        if (selectSize.size > 7 && !t.isSelect) {
            Utils.toast("最多可选8人")
            return
        }
        t.isSelect = !t.isSelect
        val realSelectSize =
            outsideAdapter.data.filter { it.isSelect }
        val defaultSelectSize =
            outsideAdapter.data.filter { it.check == "1" }
        // The label shows checked plus newly selected rows; the button is marked selected only
        // when at least one new pick exists.
        if (realSelectSize.isEmpty()) {
            findViewById<TextView>(R.id.confirmButton1).text =
                "开始视频（" + defaultSelectSize.size + "/8）"
            findViewById<TextView>(R.id.confirmButton1).isSelected = false
        } else {
            findViewById<TextView>(R.id.confirmButton1).text =
                "开始视频（" + (realSelectSize.size + defaultSelectSize.size) + "/8）"
            findViewById<TextView>(R.id.confirmButton1).isSelected = true
        }
    }


    /**
     * Shows at most three names, each followed by " , ", then "..." when there are more: four
     * names give "A , B , C , ...", two give "A , B , ".
     */
    private fun setNameSizeValue(selectList: List<TeamGroupModel>) {
        val number = selectList.size
        val stringBuilder = StringBuilder()
        if (selectList.size > 3) {
            (0..2).forEach {
                stringBuilder.append(selectList[it].medicalName).append(" , ")
            }
            stringBuilder.append("...")
        } else {
            selectList.forEach {
                stringBuilder.append(it.medicalName).append(" , ")
            }
        }
        if (selectList.isNotEmpty()) {
            findViewById<TextView>(R.id.selectText).text = "已选择：${number}人"
            findViewById<ImageView>(R.id.morePic).visibility = View.VISIBLE
            findViewById<TextView>(R.id.confirmButton).isSelected = true
            findViewById<TextView>(R.id.confirmButton).text = "开始视频（" + number + "/8）"
            findViewById<TextView>(R.id.names).text = stringBuilder.toString()
        } else {
            findViewById<TextView>(R.id.confirmButton).isSelected = false
            findViewById<TextView>(R.id.confirmButton).text = "开始视频（0/8）"
            findViewById<TextView>(R.id.selectText).text = "已选择"
            findViewById<TextView>(R.id.names).text = "最多可选择8人"
            findViewById<ImageView>(R.id.morePic).visibility = View.INVISIBLE
        }
    }


    /**
     * isVideo is set on the adapter only in invite mode; with no recent contact the member request
     * is sent with an empty business id.
     */
    override fun initData() {
        if (intent.hasExtra(TYPE)) {
            outsideAdapter.isVideo = true
        }
        val localModel = Entity.getRecentContactModel()
        val businessId = localModel?.businessId ?: ""
        fetchMember(businessId)
    }

    private fun fetchMember(businessId: String) {
        val show: IProgressDialog? = Utils.createProgress(this)
        ApiService.videoConsultationMember(
            businessId,
            object : ProgressDialogCallBack<VideoConsultationModel>(show) {
                // An inpatient is prepended as row 0 with its own check flag and isPatient set, so
                // its entries get userType "1"; if memberListResult is null nothing is added.
                override fun onSuccess(data: VideoConsultationModel?) {
                    hideEmptyView()
                    try {
                        val listResult = data?.memberListResult
                        if (data?.inPatient == "1") {
                            //如果在住院显示信息
                            val model = TeamGroupModel()
                            val patientInfo = data.patientInfo
                            model.medicalName = patientInfo?.patientName
                            model.medicalIcon = patientInfo?.patientIcon
                            model.medicalId = patientInfo?.patientId
                            model.age = patientInfo?.age.toString()
                            model.sex = patientInfo?.sex
                            model.check = patientInfo?.check
                            model.isPatient = data.inPatient == "1"
                            listResult?.add(0, model)
                        }
                        outsideAdapter.setNewData(listResult)
                        // The first invite-mode label counts only the rows already invited, since
                        // nothing is newly selected yet.
                        if (intent.hasExtra(TYPE)) {
                            //二次邀请
                            val defaultSelectSize =
                                outsideAdapter.data.filter { it.check == "1" }
                            findViewById<TextView>(R.id.confirmButton1).text =
                                "开始视频（" + defaultSelectSize.size + "/8）"
                            findViewById<TextView>(R.id.confirmButton1).isSelected = false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // On failure the error message is shown as a toast and the empty view replaces the
                // list.
                override fun onError(e: ApiException) {
                    super.onError(e)
                    Utils.toast(e.message)
                    showEmptyView()
                }
            })
    }


    /**
     * Builds the caller's own entry from the signed-in user and the recent contact's business id
     * and type; userType is always "0", the doctor value.
     */
    private fun extJsonStr(): String {
        val ext = JsonObject()
        ext.addProperty("id", User.getSelf().id)
        ext.addProperty("doctorName", User.getSelf().realName)
        ext.addProperty("sex", User.getSelf().userMedicalInfo.sex)
        ext.addProperty("headIcon", User.getSelf().headIcon)
        ext.addProperty("jobTitle", User.getSelf().userMedicalInfo.jobTitle)
        ext.addProperty("dept", User.getSelf().userMedicalInfo.dept)
        val recentContactModel = Entity.getRecentContactModel()
        ext.addProperty("businessId", recentContactModel?.businessId)
        ext.addProperty("businessType", recentContactModel?.type)
        ext.addProperty("userType", "0")
        return ext.toString()
    }
}

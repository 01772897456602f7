/*
 * Shows and edits a medical team's profile: avatar, name, description, vision, selectable tags and
 * two privacy switches. The start helper passes a team uid and an edit flag, initData reads them,
 * locks the widgets in read-only mode, then fetches the team bean, which displayUI renders and
 * which the text watchers and tag clicks then change in place. An avatar change runs pick, crop,
 * compress and upload, and writes the returned URL into the bean. Saving checks the bean, builds
 * JSON from it and the switch states, posts it and closes the screen when the response code is
 * zero.
 */
package com.dalritix.doctor_hepler.team.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.theartofdev.edmodo.cropper.CropImage
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.TeamMyTeamBean
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.team.teamAvatar
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher
import com.zhihu.matisse.Matisse
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import java.io.File
import top.zibin.luban.OnCompressListener

/**
 * 团队设置
 * 区分类型 EDIT_TYPE
 */
class TeamSettingActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_team_setting

    override fun initData() {
        // A missing extra defaults to false, which means read-only mode.
        isEditModel = intent.getBooleanExtra(EDIT_TYPE, false)
        uid = intent.getStringExtra(TEAM_UID)
        // Runs before the fetch, so the fields are already disabled when displayUI fills them.
        setInfoModel()
        // The request is asynchronous, and mTeamMyTeamBean stays uninitialized until it succeeds,
        // which is why the watchers, the upload callback and saveData check isInitialized first.
        getTeamMemberStatistics()
    }

    /**
     * 改变为信息展示
     */
    private fun setInfoModel() {
        // Edit mode keeps the layout's defaults; only read-only mode hides and disables views.
        if (!isEditModel) {
            mTopBar.setTitle("团队介绍")
            // INVISIBLE keeps a view's space in the layout, while GONE removes it.
            findViewById<ImageView>(R.id.view1).visibility = View.GONE
            findViewById<ImageView>(R.id.view2).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.view3).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.view4).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.view5).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.teamNameCount).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.teamTextDescCount).visibility = View.GONE
            findViewById<TextView>(R.id.teamVisionTextCount).visibility = View.GONE
            findViewById<TextView>(R.id.teamTagCount).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.llOperate).visibility = View.GONE
            findViewById<LinearLayout>(R.id.privacySettingLayout).visibility = View.GONE

            findViewById<TextView>(R.id.teamMasterName).isEnabled = false
            findViewById<EditText>(R.id.teamNameEdit).isEnabled = false
            findViewById<EditText>(R.id.teamDesc).isEnabled = false
            findViewById<EditText>(R.id.teamVision).isEnabled = false

            // Clearing the hints makes empty fields show blank text instead of a prompt.
            findViewById<EditText>(R.id.teamNameEdit).hint = ""
            findViewById<TextView>(R.id.teamMasterName).hint = ""
            findViewById<EditText>(R.id.teamDesc).hint = ""
            findViewById<EditText>(R.id.teamVision).hint = ""
        }
    }

    override fun initView() {
        setBlueTitle("团队设置")
        hideEmptyView()

        findViewById<LinearLayout>(R.id.llImageAvatar).setOnClickListener {
            // The picker opens only in edit mode, and its result comes back in onActivityResult
            // under REQUEST_CODE.
            if (isEditModel) {
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
        }

        findViewById<QMUIRoundButton>(R.id.cancelButton).setOnClickListener {
            finish()
        }

        findViewById<QMUIRoundButton>(R.id.saveButton).setOnClickListener {
            saveData()
        }

        findViewById<EditText>(R.id.teamNameEdit).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Runs for typing and also for the setText calls in displayUI; the 15 is only
                // shown in the counter and is not enforced here.
                findViewById<TextView>(R.id.teamNameCount).text = "${s.length}/15"
                // Stores the trimmed text in the bean, so saveData validates and sends trimmed
                // values; a field of only spaces becomes empty.
                if (::mTeamMyTeamBean.isInitialized) mTeamMyTeamBean.teamName = s.toString().trim()
            }
        })

        findViewById<EditText>(R.id.teamDesc).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.teamTextDescCount).text = "${s.length}/50"
                if (::mTeamMyTeamBean.isInitialized) mTeamMyTeamBean.description = s.toString().trim()
            }
        })

        findViewById<EditText>(R.id.teamVision).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.teamVisionTextCount).text = "${s.length}/50"
                if (::mTeamMyTeamBean.isInitialized) mTeamMyTeamBean.teamVision = s.toString().trim()
            }
        })

        // The isPressed check limits the toasts to user taps, so the programmatic isChecked
        // assignment in displayUI stays silent.
        findViewById<Switch>(R.id.switch1).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if (isChecked) {
                    Utils.toast("打开后，团队成员信息对其他成员不可见")
                } else {
                    Utils.toast("关闭后，团队成员信息对其他成员可见")
                }
            }
        }

        findViewById<Switch>(R.id.switch2).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if (isChecked) {
                    Utils.toast("打开后，医生助理的医院信息将会向其他团队成员隐藏")
                } else {
                    Utils.toast("关闭后，医生助理的医院信息对其他团队成员可见")
                }
            }
        }
    }

    companion object {
        const val TEAM_UID = "team_uid"
        const val EDIT_TYPE = "edit_type"
        /**
         * Separates the image picker's result from the crop library's own request code in
         * onActivityResult.
         */
        const val REQUEST_CODE = 1000

        @JvmStatic
        fun start(context: Context, uid: String, isEdit: Boolean) {
            context.startActivity(Intent(context, TeamSettingActivity::class.java).putExtra(TEAM_UID, uid).putExtra(EDIT_TYPE, isEdit))
        }
    }

    private var isEditModel: Boolean = false
    private var uid: String? = null
    /**
     * Holds the fetched team and is edited in place by the watchers, tag clicks and avatar upload
     * before saveData sends it.
     */
    lateinit var mTeamMyTeamBean: TeamMyTeamBean

    private fun getTeamMemberStatistics() {
        ApiService.findMyMedicalTeamNew(uid, object : ProgressDialogCallBack<TeamMyTeamBean>(null) {
            override fun onError(e: ApiException) {
                super.onError(e)
            }

            override fun onSuccess(bean: TeamMyTeamBean) {
                // Assigned before displayUI, so the watchers fired by its setText calls already
                // write into this bean.
                mTeamMyTeamBean = bean
                displayUI(bean)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode first, because a crop failure arrives as a result code and not as
        // a request code.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                        val result = CropImage.getActivityResult(data)
                        // The cropped image's file path is handed on to compression and upload.
                        updateImage(result.uri.path)
                    }
                    REQUEST_CODE -> {
                        val result = Matisse.obtainResult(data)
                        // Nothing is done when the picker returns no selection.
                        if (result.isEmpty()) return
                        // Only the first picked image is cropped, to a square 1:1 ratio; the crop
                        // result returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(result[0]).apply {
                            setAspectRatio(1, 1)
                            start(this@TeamSettingActivity)
                        }
                    }
                }
            }
            CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                val result: CropImage.ActivityResult = CropImage.getActivityResult(data)
                Utils.showToast("头像裁剪失败，请重新选择其他图片")
            }
        }
    }

    private fun updateImage(path: String?) {

        // Without a current user, the image is not compressed or uploaded.
        if (User.getSelf() == null) return
        // The compressed file is uploaded in onSuccess, with a progress dialog shown during the
        // upload.
        IntentHelper.compress(this, path, object : OnCompressListener {

            override fun onSuccess(file: File) {
                val dialog = Utils.createProgress(this@TeamSettingActivity)
                ApiService.uploadFile(file, object : ProgressDialogCallBack<String>(dialog) {
                    override fun onSuccess(url: String) {
                        // Only the local bean gets the new URL; the server receives it only when
                        // saveData runs.
                        if (::mTeamMyTeamBean.isInitialized) mTeamMyTeamBean.headIcon = url
                        teamAvatar(findViewById(R.id.teamAvatar), url, coverId = 4, radius = 2)
                    }
                })
            }

            override fun onError(e: Throwable) = Utils.showToast("头像裁剪失败，请重新选择其他图片")

            override fun onStart() {

            }
        })
    }

    /**
     * ui展示
     */
    private fun displayUI(bean: TeamMyTeamBean) {
        val teamAvatar = findViewById<ImageView>(R.id.teamAvatar)
        teamAvatar(teamAvatar, bean.headIcon, coverId = 4, radius = 2)
        findViewById<TextView>(R.id.teamMasterName).text = bean.userName
        findViewById<EditText>(R.id.teamNameEdit).setText(bean.teamName)
        findViewById<EditText>(R.id.teamDesc).setText(bean.description)
        findViewById<EditText>(R.id.teamVision).setText(bean.teamVision)
        // A null field counts as length 0, so "0/15" is shown.
        findViewById<TextView>(R.id.teamNameCount).text = "${bean.teamName?.length ?: 0}/15"
        findViewById<TextView>(R.id.teamTextDescCount).text = "${bean.description?.length ?: 0}/50"
        findViewById<TextView>(R.id.teamVisionTextCount).text = "${bean.teamVision?.length ?: 0}/50"
        // Clears the old chips so that a repeat call does not add them twice.
        findViewById<FlexboxLayout>(R.id.teamTagFlex).removeAllViews()

        if (isEditModel) {
            //团队标签
            bean.teamTagList.forEachIndexed { index, teamTagListModel ->
                val view = LayoutInflater.from(this).inflate(R.layout.layout_team_setting_item_tag, findViewById(R.id.teamTagFlex), false)
                // The chip at index 0 never toggles. At three selected tags, tapping an unselected
                // chip shows a toast and changes nothing, while tapping a selected one clears it.
                // Example: tags 0, 2 and 5 selected gives a count of 3, so tapping tag 4 is
                // refused and tapping tag 5 drops the count to 2.
                view.setOnClickListener {
                    // Reads the index stored in the view's tag below.
                    val tag = view.tag as Int
                    //第一个不可以点击
                    if (tag == 0) {
                        return@setOnClickListener
                    } else {
                        // Counts the model flags, not view states, and index 0 is counted when it
                        // is selected.
                        val selectCount = bean.teamTagList.count { check -> check.isSelected == 1 }
                        if (selectCount >= 3) {
                            if (!it.isSelected) {
                                Utils.showToast("最多选择三个标签")
                                return@setOnClickListener
                            } else {
                                teamTagListModel.isSelected = 0
                                it.isSelected = false
                            }
                        } else {
                            teamTagListModel.isSelected = if (teamTagListModel.isSelected == 1) 0 else 1
                            it.isSelected = !it.isSelected
                        }
                    }
                    // Recounts after the change; the counter is updated only here, on taps, and
                    // not by displayUI.
                    val s = bean.teamTagList.count { check -> check.isSelected == 1 }
                    findViewById<TextView>(R.id.teamTagCount).text = "$s/3"
                }

                // The chip's look is set from the model flag, where 1 means selected.
                view.isSelected = teamTagListModel.isSelected == 1
                view.findViewById<TextView>(R.id.tagName).text = teamTagListModel.tagName
                view.tag = index
                findViewById<FlexboxLayout>(R.id.teamTagFlex).addView(view)
            }


            //开关
            findViewById<Switch>(R.id.switch1).isChecked = bean.isShowMember == "1"
            // The switches are on only when the server value is exactly "1".
            findViewById<Switch>(R.id.switch2).isChecked = bean.isShowAssistant == "1"
        } else {
            //显示选择的标签
            bean.teamTagList.filter { it.isSelected == 1 }
                    .forEach {
                        // Read-only mode lists only the selected tags, with no click handler and
                        // with the check icon hidden.
                        val view = LayoutInflater.from(this).inflate(R.layout.layout_team_setting_item_tag, findViewById(R.id.teamTagFlex), false)
                        val name = view.findViewById<TextView>(R.id.tagName)
                        val check = view.findViewById<ImageView>(R.id.tagImage)

                        view.isSelected = it.isSelected == 1
                        check.visibility = View.GONE
                        name.text = it.tagName

                        findViewById<FlexboxLayout>(R.id.teamTagFlex).addView(view)
                    }
        }
    }


    /**
     * 保存数据到服务器
     */
    private fun saveData() {
        // There is nothing to save until the fetch has succeeded.
        if (!::mTeamMyTeamBean.isInitialized) return
        // TextUtils.isEmpty is true for both null and "", so a missing or blank field stops the
        // save with a toast.
        if (TextUtils.isEmpty(mTeamMyTeamBean.teamName)) {
            return Utils.showToast("团队名称不可为空")
        }
        if (TextUtils.isEmpty(mTeamMyTeamBean.description)) {
            return Utils.showToast("团队描述不可为空")
        }
        if (TextUtils.isEmpty(mTeamMyTeamBean.teamVision)) {
            return Utils.showToast("团队景愿不可为空")
        }
        val infoObject = JsonObject()
        val array = JsonArray()
        // Only the selected tags are sent, each as an object with tagName and tagNum.
        mTeamMyTeamBean.teamTagList.filter { it.isSelected == 1 }.map {
            val json = JsonObject()
            json.addProperty("tagName", it.tagName)
            json.addProperty("tagNum", it.tagNum)
            json
        }.forEach {
            array.add(it)
        }

        // At least one selected tag is needed before the request is sent.
        if (array.size() == 0) {
            return Utils.showToast("团队标签为选择")
        }

        // The privacy flags are read from the switches, not from the bean, and sent as "1" or "0".
        val isMember = if (findViewById<Switch>(R.id.switch1).isChecked) "1" else "0" //团队成员
        val isAssistant = if (findViewById<Switch>(R.id.switch2).isChecked) "1" else "0" //医生助理

        infoObject.addProperty("id", mTeamMyTeamBean.id)
        infoObject.addProperty("userId", mTeamMyTeamBean.userId)
        infoObject.addProperty("description", mTeamMyTeamBean.description)
        infoObject.addProperty("headIcon", mTeamMyTeamBean.headIcon)
        infoObject.addProperty("teamName", mTeamMyTeamBean.teamName)
        infoObject.addProperty("teamVision", mTeamMyTeamBean.teamVision)
        infoObject.add("teamTagList", array)
        infoObject.addProperty("isShowMember", isMember)
        infoObject.addProperty("isShowAssistant", isAssistant)


        // Serializes the built JsonObject to the string body the update call takes.
        val json = Gson().toJson(infoObject)


        val dialog = Utils.createProgress(this)
        ApiService.updateTeamInfo(json, object : ProgressDialogCallBack<String>(dialog) {
            override fun onSuccess(tipResponse: String) {
                val parseResponseResult = Utils.parseResponseResult(tipResponse)
                // Only a response code of 0 shows the message and closes the screen; any other
                // code leaves the screen open with no toast.
                if (parseResponseResult.responseCode == 0) {
                    Utils.toast(parseResponseResult.responseMsg)
                    finish()
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                // Shows the exception's message; a null exception shows nothing beyond the base
                // handling.
                e?.apply {
                    Utils.toast(message)
                }
            }
        })
    }
}

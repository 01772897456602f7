/*
 * Displays a medical user's profile, received as a fastjson string under "userMedical", and
 * fetches sign and service counts from the server. start serializes the object and init parses it
 * back with the same key. init then fills the name, avatar, hospital, department, summary and
 * skill views before making the network call. The hospital level and job title are derived locally
 * from the parsed object.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alibaba.fastjson.JSON
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.MineCount
import com.dalritix.doctor_hepler.model.UserMedical
import com.zhouyou.http.callback.ProgressDialogCallBack

import kotlinx.android.synthetic.main.fragment_user_centert.*

class UserCenterActivity : BaseActivity() {

    companion object {
        fun start(context: Context, userMedical: UserMedical) {
            val i = Intent(context, UserCenterActivity::class.java)
            i.putExtra("userMedical", JSON.toJSONString(userMedical))
            context.startActivity(i)
        }
    }

    override fun getLayoutId() = R.layout.fragment_user_centert

    lateinit var userMedical: UserMedical

    // Maps a hospital type code to a level label. "0" has its own label, and "1" to "4", "5" to
    // "7", and "8", "9", "a" form three groups. "z" gives one unknown label and any other code a
    // different fallback; for example, "6" falls in the second group.
    fun getHostLevelByType(type: String) = when (type) {
        "0" -> {
            "医生"
        }
        "1", "2", "3", "4" -> {
            "三级"
        }
        "5", "6", "7" -> {
            "二级"
        }
        "8", "9" -> {
            "一级"
        }
        "a" -> {
            "一级"
        }
        "z" -> {
            "未知"
        }
        else -> "未知级别"
    }

    override fun init(savedInstanceState: Bundle?) {
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        userMedical = JSON.parseObject(intent.getStringExtra("userMedical"), UserMedical::class.java)
        topbar.setTitle(userMedical.userMedicalInfo.name)
        userName.text = userMedical.userMedicalInfo.name
        // A default icon is chosen from sex, with "0" getting one icon and every other value the
        // other; a non-null headIcon is then loaded over it.
        avatar.setImageResource(if (userMedical.userMedicalInfo.sex == "0") R.mipmap.icon_women else R.mipmap.icon_man)
        userMedical.headIcon?.let {
            ImageLoader.into(avatar, it)
        }
        hospName.text = userMedical.userMedicalOrg.yznHosp.hospName
        deptName.text = userMedical.userMedicalOrg.yznHospDept.deptName
        userIntroduce.text = userMedical.userMedicalInfo.summary
        userSkill.text = userMedical.userMedicalInfo.skilled

        val userMedicalId = userMedical.userMedicalInfo.userMedicalId

        //签约人数
        countServerPatient(userMedicalId)

        hospLevel.text = getHostLevelByType(userMedical.userMedicalOrg.yznHosp.hospType)

        // When jobTitle is null the label comes from a string resource; userMedical itself is
        // already assigned at this point.
        career.text = if((userMedical?.userMedicalInfo?.jobTitle) == null){
            DApplication.getContext().getString(R.string.jobtittle_unknow);
        }else{
            userMedical.userMedicalInfo.jobTitle

        }

    }

    private fun countServerPatient(userId: String) {
        ApiService.countServerPatient(userId, object : ProgressDialogCallBack<MineCount>(null) {
            override fun onSuccess(t: MineCount?) {
                // A null response or null fields show 0 rather than leaving the views empty.
                signCount.text = (t?.signAmout ?: 0).toString()
                serverCount.text = (t?.serverAmount ?: 0).toString()
            }
        })
    }

}

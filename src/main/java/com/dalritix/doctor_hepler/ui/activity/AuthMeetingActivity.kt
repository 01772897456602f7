/*
 * Screen for joining a meeting. start packs the meeting id, user type, auth check code and
 * delivery id into the intent, and initData reads them back and loads the delivery detail into the
 * theme, time range and area views. The auth button sends the join request and closes the screen
 * once the server answers with code 0.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity1
import com.dalritix.doctor_hepler.common.KtFunction
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.User
import com.zhouyou.http.callback.ProgressDialogCallBack

import org.json.JSONObject

class AuthMeetingActivity: BaseToolbarActivity1() {

    /**
     * All four stay null until initData reads the extras, and stay null if an extra is missing.
     * They are passed to the requests as they are.
     */
    private var mdtId:String? = null
    private var authCheckCode:String? = null
    private var userType:String? = null
    private var deliveryId:String? = null

    companion object {
        private const val MDT_ID = "MDT_ID"
        private const val AUTH_CHECK_CODE = "AUTH_CHECK_CODE"
        private const val USER_TYPE = "USER_TYPE"
        private const val DELIVERY_ID = "DELIVERY_ID"

        @JvmStatic
        fun start(context: Context, mdtId: String, userType: String, authCheckCode: String, deliveryId: String) {
            // The keys are written as literals that match the private constants read in initData,
            // so renaming either side breaks the lookup.
            val intent = Intent(context, AuthMeetingActivity::class.java)
                .putExtra("MDT_ID",mdtId)
                .putExtra("AUTH_CHECK_CODE",authCheckCode)
                .putExtra("USER_TYPE",userType)
                .putExtra("DELIVERY_ID",deliveryId)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        setTitle("加入会议")
        findViewById<QMUIRoundButton>(R.id.authBtn).setOnClickListener { authJoinMeeting() }
    }

    override fun initData() {
        mdtId = intent.getStringExtra(MDT_ID)
        authCheckCode  = intent.getStringExtra(AUTH_CHECK_CODE)
        userType  = intent.getStringExtra(USER_TYPE)
        deliveryId  = intent.getStringExtra(DELIVERY_ID)
        // Runs right after the extras are read, because the request needs deliveryId.
        deliveryDetail()
    }

    private fun authJoinMeeting() {
        val options = Utils.createProgress(this@AuthMeetingActivity)
        ApiService.authJoinMeeting(mdtId,User.getSelf().id,userType,authCheckCode,object :ProgressDialogCallBack<String>(options){
            override fun onSuccess(json: String?) {
                val parseResponseResult = Utils.parseResponseResult(json)
                // Only response code 0 in the value returned by KtFunction.showToastAll closes the
                // screen. Any other code leaves it open for another try.
                if (KtFunction.showToastAll(parseResponseResult).responseCode == 0) finish()
            }
        })
    }

    private fun deliveryDetail() {
        val options = Utils.createProgress(this@AuthMeetingActivity)
        ApiService.deliveryDetail(deliveryId,object :ProgressDialogCallBack<String>(options){
            override fun onSuccess(json: String) {
                // With no responseBody, theme and area become "-" through formatStr, and both
                // times become empty strings.
                val responseBody = JSONObject(json).optJSONObject("responseBody")
                val responseBodyTheme = formatStr(responseBody?.opt("meetingTheme"))
                val responseBodyStartTime = responseBody?.opt("meetingStartTime") ?: ""
                val responseBodyEndTime = responseBody?.opt("meetingEndTime") ?: ""
                val responseBodyArea = formatStr(responseBody?.opt("subjectAreaName"))
                findViewById<TextView>(R.id.v1).text = responseBodyTheme
                // The times skip formatStr, so if both are missing the text reads " ~ ", and a
                // JSON null shows as the word null.
                findViewById<TextView>(R.id.v2).text = "$responseBodyStartTime ~ $responseBodyEndTime"
                findViewById<TextView>(R.id.v3).text = responseBodyArea
            }
        })
    }

    /**
     * Turns a JSON value into display text. Null, an empty string and the text "null" (what
     * JSONObject.NULL gives as a string) all become "-". Anything else returns its string form, so
     * 12 becomes "12".
     */
    fun formatStr(any:Any?):String {
        val str  = "${any ?: ""}"
        if (TextUtils.isEmpty(str)){
            return "-"
        }else if (str == "null"){
            return "-"
        }else return str
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_auth_meeting
    }

}

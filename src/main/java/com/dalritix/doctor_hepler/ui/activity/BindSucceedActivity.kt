/*
 * Confirmation shown after a phone number change, displaying the new login account. The left
 * top-bar views are removed and the back key is swallowed, so the button calling Entity.loginOut
 * is the only way out.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.widget.TextView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.UserHelper
import com.dalritix.doctor_hepler.http.Entity

/**
 * Function: 绑定账号成功
 */
class BindSucceedActivity : BaseToolbarActivity() {

    companion object {

        const val LOGIN_ACCOUNT = "loginAccount"

        @JvmStatic
        fun start(context: Context, loginAccount: String) {
            val intent = Intent(context, BindSucceedActivity::class.java).putExtra(LOGIN_ACCOUNT, loginAccount)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_succeed
    }

    override fun initView() {
        hideEmptyView()
        setTitle("更换成功")
        mTopBar.removeAllLeftViews()
    }

    override fun initData() {
        val loginAccount = intent.getStringExtra(LOGIN_ACCOUNT)
        // A missing extra leaves the text empty. Otherwise UserHelper.showNewNumber formats the
        // account for display.
        findViewById<TextView>(R.id.phoneText).text = if (loginAccount == null) null else UserHelper.showNewNumber(loginAccount)

        findViewById<QMUIRoundButton>(R.id.login).setOnClickListener { exit() }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // For back the superclass is never called, so the default close does not happen. All other
        // keys go to the superclass.
        return if (keyCode == KeyEvent.KEYCODE_BACK) false else super.onKeyDown(keyCode, event)
    }

    private fun exit() {
        Entity.loginOut(this)
    }
}

/*
 * Builds audit records about the current user's device and app version and sends them to the
 * server: one for the permissions granted and one for each login. Both methods read OS, device and
 * version details from DeviceUtils, take the user from User.getSelf(), pass the record to
 * ApiService, and on success only log the server's reply.
 */
package com.dalritix.doctor_hepler.common

import android.util.Log
import com.dalritix.doctor.lib.DeviceUtils
import com.dalritix.doctor.lib.PermissionInfo
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.LoginRecord
import com.dalritix.doctor_hepler.model.PermissionsRecord
import com.dalritix.doctor_hepler.model.User
import com.zhouyou.http.callback.ProgressDialogCallBack

object AppLogRecordUtils {

    /**
     * 授权记录
     */
    @JvmStatic
    fun addAuthorityRecord(authorityStrings: MutableList<PermissionInfo>?) {
        // A null list sends nothing, but an empty list still sends a record with an empty
        // permission string.
        if (authorityStrings == null) {
            return;
        }
        val permissions = authorityStrings.map { it.title }.toMutableList()
        //存储权限出现多次时去掉一个
        val count = permissions.count { it == "存储权限" }
        // With titles [存储权限, 相机, 存储权限] only the first copy is removed, so the joined string is
        // "相机,存储权限". Three copies would still leave two.
        if (count > 1) {
            permissions.remove("存储权限")
        }
        val join = permissions.joinToString(",")
        val context = DApplication.getContext()
        // The os field joins the release and the display id with a bar, whereas addLoginRecord
        // sends the release alone.
        val os = DeviceUtils.getVersionRelease() + "|" + DeviceUtils.getDisplayId()
        val phoneName = DeviceUtils.getPhoneDetail()
        val versionName = DeviceUtils.getAppVersion(context, "com.yikangzs.ykyunyi")
        // Without a signed-in user the method returns before any request is made.
        val user = User.getSelf() ?: return
        val permissionsRecord =
            PermissionsRecord(user.id, versionName, "android", os, phoneName, join)
        ApiService.addAuthorityRecord(
            permissionsRecord,
            object : ProgressDialogCallBack<String>(null) {
                override fun onSuccess(t: String?) {
                    Log.d("PermissionUtils", "onSuccess: $t")
                }
            })
    }

    @JvmStatic
    fun addLoginRecord(loginType:String){
        //操作系统
        val os=DeviceUtils.getVersionRelease()
        //操作设备
        val device=DeviceUtils.getPhoneDetail()
        val context = DApplication.getContext()
        //应用版本
        val versionName = DeviceUtils.getAppVersion(context, "com.yikangzs.ykyunyi")
        val user = User.getSelf()
        val loginRecord = LoginRecord(
            user.id, versionName, "android",
            "android", os, device, loginType, "", ""
        )
        ApiService.addLoginRecord(loginRecord,object: ProgressDialogCallBack<String>(null){
            override fun onSuccess(t: String?) {
                Log.d("PermissionUtils","onSuccess: $t")
            }
        })
    }
}

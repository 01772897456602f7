package com.dalritix.doctor_hepler.common

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.http.Api
import com.dalritix.doctor_hepler.http.EasyHttpManager
import com.dalritix.doctor_hepler.model.DialogShowModel
import com.google.gson.JsonParser
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

/**
 * Which app version each entry ("source", e.g. "online_meeting_source") needs. The list is fetched
 * once, when the object is first used (the main screen touches it on start); an entry that needs a
 * newer version than this one is refused with a notice to update.
 */
object JumpHelper {
    /** sourceKey to the lowest app version (e.g. "3.2.0") that may open it. */
    private val minVersions = HashMap<String, String>()

    init {
        load()
    }

    private fun load() {
        EasyHttpManager.getInstance().add(
            EasyHttp.get(Api.GET_SOURCE)
                .baseUrl(EasyHttpManager.baseUrl())
                .params("platform", "android")
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(json: String?) {
                        if (TextUtils.isEmpty(json)) return
                        val body = JsonParser.parseString(json).asJsonObject.get("responseBody")
                        if (body == null || !body.isJsonArray) return
                        synchronized(minVersions) {
                            minVersions.clear()
                            for (item in body.asJsonArray) {
                                val o = item.asJsonObject
                                val key = o.get("sourceKey")
                                val version = o.get("version")
                                if (key == null || key.isJsonNull || version == null || version.isJsonNull) continue
                                minVersions[key.asString] = version.asString
                            }
                        }
                    }

                    override fun onError(e: ApiException?) {
                    }
                })
        )
    }

    /** The part of the questionnaire pages' address that every questionnaire page contains. */
    fun findJumpAsqUrl(): String = Api.MY_TASK_ASQ.substringBefore("#")

    /**
     * True when this app version may open the entry of sourceKey (no key, or no known requirement,
     * is allowed); otherwise shows the update notice and returns false.
     */
    fun checkJumpForKey(context: Context?, sourceKey: String?): Boolean {
        if (TextUtils.isEmpty(sourceKey)) return true
        val required = synchronized(minVersions) { minVersions[sourceKey] } ?: return true
        val app = DApplication.getContext()
        if (compareVersion(Utils.getVersionName(app) ?: "0", required) >= 0) return true
        val message = "当前版本过低，请升级到最新版本后使用该功能"
        if (context is Activity) {
            val model = DialogShowModel()
            model.content = message
            model.confirm = "我知道了"
            DialogUtils.showNoticeNewDialog(context, model)
        } else {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show()
        }
        return false
    }

    /** Compares dotted versions part by part as numbers: "3.10.0" is above "3.9". */
    private fun compareVersion(a: String, b: String): Int {
        val x = a.split(".")
        val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            val p = x.getOrNull(i)?.filter { it.isDigit() }?.toIntOrNull() ?: 0
            val q = y.getOrNull(i)?.filter { it.isDigit() }?.toIntOrNull() ?: 0
            if (p != q) return p.compareTo(q)
        }
        return 0
    }
}

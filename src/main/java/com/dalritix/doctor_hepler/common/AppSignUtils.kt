/*
 * Checks at runtime that the installed package is signed with one expected certificate, and shuts
 * the app down if it is not. verifyForSHA1 gets the first signing certificate's fingerprint from
 * sHA1 as an upper-case, colon-separated SHA-1 hex string. It then hands that string to compare,
 * which matches it against the fixed HA1 constant. If the package is not found or the digest
 * algorithm is missing, sHA1 returns null. That null becomes an empty string, so the match always
 * fails.
 */
package com.dalritix.doctor_hepler.common

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import com.dalritix.doctor_hepler.DApplication
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.system.exitProcess

class AppSignUtils {

    companion object {
        private const val HA1 = "76:25:AA:69:84:D4:61:61:15:CD:F8:A7:1E:19:22:D2:C4:7A:70:23"
        private const val TAG = "AppSignUtils"
        fun sHA1(context: Context): String? {
            try {
                val info = context.packageManager.getPackageInfo(
                    context.packageName, PackageManager.GET_SIGNATURES)
                val cert = info.signatures[0].toByteArray()
                val md = MessageDigest.getInstance("SHA1")
                val publicKey = md.digest(cert)
                val hexString = StringBuffer()
                for (aPublicKey in publicKey) {
                    // Masking with 0xFF turns a negative byte such as -1 into 255, giving "FF"
                    // rather than a sign-extended value. One-digit results like "A" are then
                    // padded to "0A".
                    val appendString = Integer.toHexString(0xFF and aPublicKey.toInt())
                        .toUpperCase(Locale.US)
                    if (appendString.length == 1) hexString.append("0")
                    hexString.append(appendString)
                    hexString.append(":")
                }
                val result = hexString.toString()
                // Drops the colon appended after the last byte, so a 20-byte digest gives 59
                // characters.
                return result.substring(0, result.length - 1)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun verifyForSHA1(context: Context) {
            var currentApkSHA1 = sHA1(context)
            if (currentApkSHA1 == null) {
                currentApkSHA1 = ""
            }
            compare(currentApkSHA1)
        }

        fun compare(sha1: String) {
            if (sha1 != HA1) {
                //签名不一致时结束进程
                killAppProcess()
            }
        }

        private fun killAppProcess() {
            // 注意：不能先杀掉主进程，否则逻辑代码无法继续执行，需先杀掉相关进程最后杀掉主进程
            val mActivityManager = DApplication.getContext()
                . getSystemService(Context. ACTIVITY_SERVICE) as ActivityManager
            val mList = mActivityManager.runningAppProcesses
            // The other running processes listed are killed first and this process last, because
            // exitProcess ends the calling code.
            for (runningAppProcessInfo in mList) {
                if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                    android.os.Process.killProcess(runningAppProcessInfo.pid)
                }
            }
            exitProcess(0)
        }
    }

}

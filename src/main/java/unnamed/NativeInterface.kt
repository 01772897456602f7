/*
 * Connects calls from the Flutter side to a Kotlin implementation. setUp builds one
 * BasicMessageChannel per method, named by a fixed prefix plus the method name. Each handler
 * unpacks the argument list, calls the matching method and replies. The data classes travel
 * through NativeInterfaceCodec as a tag byte followed by their toList fields.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * What the Flutter side may ask of the app. setUp registers one channel per method on the
 * messenger; a message carries the arguments as a list in parameter order (or null when there are
 * none). The reply is a list: [result] on success (null for methods without a result), or
 * [code, message, details] when the method threw.
 */
interface NativeInterface {
    fun getUserInfo(): UserInfo
    fun getServiceInfo(): ServiceInfo
    fun getPackageInfo(): PackageInfo
    fun getDeviceInfo(): DeviceInfo
    fun getAppOtherInfo(): AppOtherInfo
    fun call(phoneNumber: String)
    fun consultPhone(consultId: String)
    fun shareDownloadQr()
    fun checkAppUpdate()
    fun finishFlutterContainer()
    fun toast(msg: String)
    fun openH5Page(title: String?, url: String)
    fun notifyMeetingStatusChanged(meetingStatus: Long, meetingCode: Long)
    fun confirmClearCache()
    fun confirmLogOut()
    fun selectFile(fileCount: Long, fileType: String)
    fun openNativePage(pageName: String, parameter: String)
    fun setEmail(email: String)
    fun getEnv(): String
    fun log(log: String)
    fun contactCustomerService()
    fun icdSelect(icdCodeJson: String)
    fun setUserInfo(summary: String, skilled: String)

    companion object {
        /** The codec used by NativeInterface. */
        val codec: MessageCodec<Any?> by lazy {
            NativeInterfaceCodec
        }

        /** Answers the Flutter side's calls with api; a null api removes the handlers. */
        fun setUp(binaryMessenger: BinaryMessenger, api: NativeInterface?) {
            // This is a local helper, so each registration below takes one line. It captures
            // binaryMessenger and api from setUp.
            fun handle(method: String, call: (NativeInterface, List<Any?>) -> Any?) {
                val channel = BasicMessageChannel<Any?>(
                    binaryMessenger, "dev.flutter.pigeon.leader_doctor_flutter.NativeInterface.$method", codec
                )
                // With a null api, the same channel name has its handler removed instead of set.
                if (api == null) {
                    channel.setMessageHandler(null)
                    return
                }
                channel.setMessageHandler { message, reply ->
                    val args = message as? List<Any?> ?: emptyList()
                    val answer = try {
                        // Unit becomes null, so methods without a result answer [null] and a
                        // getter answers [value].
                        listOf(call(api, args).takeUnless { it == Unit })
                    } catch (e: Throwable) {
                        wrapError(e)
                    }
                    reply.reply(answer)
                }
            }
            handle("getUserInfo") { a, _ -> a.getUserInfo() }
            handle("getServiceInfo") { a, _ -> a.getServiceInfo() }
            handle("getPackageInfo") { a, _ -> a.getPackageInfo() }
            handle("getDeviceInfo") { a, _ -> a.getDeviceInfo() }
            handle("getAppOtherInfo") { a, _ -> a.getAppOtherInfo() }
            // Arguments are read by position, so args[0] is the first parameter.
            handle("call") { a, args -> a.call(args[0] as String) }
            handle("consultPhone") { a, args -> a.consultPhone(args[0] as String) }
            handle("shareDownloadQr") { a, _ -> a.shareDownloadQr() }
            handle("checkAppUpdate") { a, _ -> a.checkAppUpdate() }
            handle("finishFlutterContainer") { a, _ -> a.finishFlutterContainer() }
            handle("toast") { a, args -> a.toast(args[0] as String) }
            handle("openH5Page") { a, args -> a.openH5Page(args[0] as String?, args[1] as String) }
            // The standard codec hands back small integers as Int and larger ones as Long. They
            // are read as Number and widened.
            handle("notifyMeetingStatusChanged") { a, args ->
                a.notifyMeetingStatusChanged((args[0] as Number).toLong(), (args[1] as Number).toLong())
            }
            handle("confirmClearCache") { a, _ -> a.confirmClearCache() }
            handle("confirmLogOut") { a, _ -> a.confirmLogOut() }
            handle("selectFile") { a, args -> a.selectFile((args[0] as Number).toLong(), args[1] as String) }
            handle("openNativePage") { a, args -> a.openNativePage(args[0] as String, args[1] as String) }
            handle("setEmail") { a, args -> a.setEmail(args[0] as String) }
            handle("getEnv") { a, _ -> a.getEnv() }
            handle("log") { a, args -> a.log(args[0] as String) }
            handle("contactCustomerService") { a, _ -> a.contactCustomerService() }
            handle("icdSelect") { a, args -> a.icdSelect(args[0] as String) }
            handle("setUserInfo") { a, args -> a.setUserInfo(args[0] as String, args[1] as String) }
        }

        // For example, an IllegalStateException("x") is answered as ["IllegalStateException",
        // "java.lang.IllegalStateException: x", "Cause: null"].
        private fun wrapError(e: Throwable): List<Any?> =
            if (e is FlutterError) listOf(e.code, e.message, e.details)
            else listOf(e.javaClass.simpleName, e.toString(), "Cause: " + e.cause)
    }
}

/** The message codec of NativeInterface: the standard values plus the data classes (types 128-132). */
private object NativeInterfaceCodec : StandardMessageCodec() {
    @Suppress("UNCHECKED_CAST")
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // list is a lambda, so the buffer is read here only for a known tag and is otherwise left
        // for super.
        val list = { readValue(buffer) as List<Any?> }
        return when (type) {
            // These tags must match writeValue below. 128 means AppOtherInfo here but FileInfo in
            // FlutterInterfaceCodec, so the two codecs can't stand in for each other.
            128.toByte() -> AppOtherInfo.fromList(list())
            129.toByte() -> DeviceInfo.fromList(list())
            130.toByte() -> PackageInfo.fromList(list())
            131.toByte() -> ServiceInfo.fromList(list())
            132.toByte() -> UserInfo.fromList(list())
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        // For standard values the else branch returns straight after delegating, so no tag is
        // written.
        val (type, fields) = when (value) {
            is AppOtherInfo -> 128 to value.toList()
            is DeviceInfo -> 129 to value.toList()
            is PackageInfo -> 130 to value.toList()
            is ServiceInfo -> 131 to value.toList()
            is UserInfo -> 132 to value.toList()
            else -> return super.writeValue(stream, value)
        }
        // The tag byte comes first, then the fields are written as an ordinary list by this same
        // method.
        stream.write(type)
        writeValue(stream, fields)
    }
}

/*
 * Sends calls from Android to Dart code over Flutter message channels and turns each reply into a
 * Kotlin Result passed to a callback. Each method builds a BasicMessageChannel on its own channel
 * name, using the shared codec and the messenger from the constructor. It sends its arguments
 * wrapped in a list, or null when it has none. A reply list with more than one element is read as
 * an error of code, message and details, and any other list means success. A reply that is not a
 * list, null included, becomes a channel-error failure.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class FlutterInterface(private val binaryMessenger: BinaryMessenger) {
    companion object {
        /** The codec used by FlutterInterface. */
        val codec: MessageCodec<Any?> by lazy {
            FlutterInterfaceCodec
        }
    }
    /**
     * 退出会议 <br/>
     *
     */
    fun meetingLogout(callback: (Result<Unit>) -> Unit)
    {
        // Must match the name the Dart handler is registered under; if no handler answers, the
        // reply is null and the call fails with channel-error.
        val channelName = "dev.flutter.pigeon.leader_doctor_flutter.FlutterInterface.meetingLogout"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(null) {
            if (it is List<*>) {
                // A size above one marks an error reply: elements 0 and 1 are cast to String and
                // element 2 may be null, so ["e", "bad", null] yields a failure carrying those
                // three values.
                if (it.size > 1) {
                    callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
                } else {
                    // A one-element list such as [null] counts as success, because no value is
                    // expected.
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(FlutterError("channel-error",  "Unable to establish connection on channel.", "")))
            }
        }
    }
    /**
     * 取消会议最小化 <br/>
     *
     */
    fun cancelMeetingMinimizationWindow(callback: (Result<Unit>) -> Unit)
    {
        val channelName = "dev.flutter.pigeon.leader_doctor_flutter.FlutterInterface.cancelMeetingMinimizationWindow"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(null) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(FlutterError("channel-error",  "Unable to establish connection on channel.", "")))
            }
        }
    }
    /**
     * 查询会议状态 <br/>
     *
     */
    fun findMeetingStatus(mdtIdArg: String, callback: (Result<Long>) -> Unit)
    {
        val channelName = "dev.flutter.pigeon.leader_doctor_flutter.FlutterInterface.findMeetingStatus"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        // A single argument still goes in a list, so "m1" is sent as ["m1"].
        channel.send(listOf(mdtIdArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
                } else if (it[0] == null) {
                    callback(Result.failure(FlutterError("null-error", "Flutter api returned null value for non-null return value.", "")))
                } else {
                    // Numbers can come back as Int or Long; an Int is widened, so a reply of [3]
                    // gives success with 3L.
                    val output = it[0].let { if (it is Int) it.toLong() else it as Long }
                    callback(Result.success(output))
                }
            } else {
                callback(Result.failure(FlutterError("channel-error",  "Unable to establish connection on channel.", "")))
            }
        }
    }
    /**
     * 处理文件选择事件 <br/>
     *
     */
    fun onFileSelect(infoArg: List<FileInfo>, callback: (Result<Unit>) -> Unit)
    {
        val channelName = "dev.flutter.pigeon.leader_doctor_flutter.FlutterInterface.onFileSelect"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        // The whole file list becomes the one element, so two files go out as [[a, b]].
        channel.send(listOf(infoArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(FlutterError("channel-error",  "Unable to establish connection on channel.", "")))
            }
        }
    }
    /**
     * 页面恢复通知 <br/>
     *
     */
    fun onResume(tagArg: String, callback: (Result<Unit>) -> Unit)
    {
        val channelName = "dev.flutter.pigeon.leader_doctor_flutter.FlutterInterface.onResume"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(listOf(tagArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(FlutterError("channel-error",  "Unable to establish connection on channel.", "")))
            }
        }
    }
    /**
     * 设置头像 <br/>
     *
     */
    fun setAvatar(callback: (Result<Unit>) -> Unit)
    {
        val channelName = "dev.flutter.pigeon.leader_doctor_flutter.FlutterInterface.setAvatar"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(null) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(FlutterError("channel-error",  "Unable to establish connection on channel.", "")))
            }
        }
    }
}

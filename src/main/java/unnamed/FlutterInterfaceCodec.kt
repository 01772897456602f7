/*
 * Lets a FileInfo cross the Flutter channel as tag byte 128 followed by its field list, and turns
 * a 128 read back into a FileInfo. Every other value goes to the standard codec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** The message codec of FlutterInterface: the standard values plus FileInfo (type 128). */
object FlutterInterfaceCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        @Suppress("UNCHECKED_CAST")
        return when (type) {
            // If anything other than a list follows the tag, it reads as null rather than
            // throwing.
            128.toByte() -> (readValue(buffer) as? List<Any?>)?.let { FileInfo.fromList(it) }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (value is FileInfo) {
            stream.write(128)
            writeValue(stream, value.toList())
        } else {
            super.writeValue(stream, value)
        }
    }
}

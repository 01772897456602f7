package unnamed

/**
 * A file the user picked, handed to the Flutter side (FlutterInterface.onFileSelect).
 * toList()/fromList() give the field order the message codec uses on the channel.
 */
data class FileInfo(
    val path: String? = null,
    val name: String? = null
) {
    fun toList(): List<Any?> = listOf(path, name)

    companion object {
        fun fromList(list: List<Any?>): FileInfo = FileInfo(list[0] as String?, list[1] as String?)
    }
}

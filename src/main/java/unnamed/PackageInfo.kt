package unnamed

/**
 * The app's package name and version, for the Flutter side.
 * toList()/fromList() give the field order the message codec uses on the channel.
 */
data class PackageInfo(
    val packageName: String? = null,
    val versionCode: String? = null,
    val versionName: String? = null
) {
    fun toList(): List<Any?> = listOf(packageName, versionCode, versionName)

    companion object {
        fun fromList(list: List<Any?>): PackageInfo =
            PackageInfo(list[0] as String?, list[1] as String?, list[2] as String?)
    }
}

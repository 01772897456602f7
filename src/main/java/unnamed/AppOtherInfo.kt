package unnamed

/**
 * Other app state for the Flutter side: the size of the app's cache as display text.
 * toList()/fromList() give the field order the message codec uses on the channel.
 */
data class AppOtherInfo(
    val catheSize: String? = null
) {
    fun toList(): List<Any?> = listOf(catheSize)

    companion object {
        fun fromList(list: List<Any?>): AppOtherInfo = AppOtherInfo(list[0] as String?)
    }
}

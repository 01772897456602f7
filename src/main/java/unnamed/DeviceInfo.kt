package unnamed

/**
 * The phone the app runs on, for the Flutter side.
 * toList()/fromList() give the field order the message codec uses on the channel.
 */
data class DeviceInfo(
    val androidVersion: String? = null,
    val model: String? = null,
    val device: String? = null,
    val brand: String? = null
) {
    fun toList(): List<Any?> = listOf(androidVersion, model, device, brand)

    companion object {
        fun fromList(list: List<Any?>): DeviceInfo =
            DeviceInfo(list[0] as String?, list[1] as String?, list[2] as String?, list[3] as String?)
    }
}

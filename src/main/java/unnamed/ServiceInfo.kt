package unnamed

/**
 * Customer service contacts shown by the Flutter side.
 * toList()/fromList() give the field order the message codec uses on the channel.
 */
data class ServiceInfo(
    val serviceEmail: String? = null,
    val servicePhone: String? = null,
    val serviceWorkTime: String? = null,
    val companyAddress: String? = null
) {
    fun toList(): List<Any?> = listOf(serviceEmail, servicePhone, serviceWorkTime, companyAddress)

    companion object {
        fun fromList(list: List<Any?>): ServiceInfo =
            ServiceInfo(list[0] as String?, list[1] as String?, list[2] as String?, list[3] as String?)
    }
}

package unnamed

/**
 * The logged-in doctor as handed to the Flutter side; user holds the whole account as JSON.
 * toList()/fromList() give the field order the message codec uses on the channel.
 */
data class UserInfo(
    val id: String? = null,
    val phone: String? = null,
    val loginName: String? = null,
    val email: String? = null,
    val userName: String? = null,
    val realName: String? = null,
    val token: String? = null,
    val status: String? = null,
    val deleteFlag: String? = null,
    val tenantId: String? = null,
    val onLineMode: String? = null,
    val user: String? = null
) {
    fun toList(): List<Any?> =
        listOf(id, phone, loginName, email, userName, realName, token, status, deleteFlag, tenantId, onLineMode, user)

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): UserInfo = UserInfo(
            list[0] as String?, list[1] as String?, list[2] as String?, list[3] as String?,
            list[4] as String?, list[5] as String?, list[6] as String?, list[7] as String?,
            list[8] as String?, list[9] as String?, list[10] as String?, list[11] as String?
        )
    }
}

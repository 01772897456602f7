package unnamed

/**
 * An error answered over a Flutter channel: code and message as the Flutter side reads them,
 * details optional.
 */
class FlutterError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()

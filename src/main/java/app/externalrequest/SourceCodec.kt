package app.externalrequest

/**
 * The join source of a [Destination.JoinRoom] as the parcel stores it: the number that the
 * DeepLinkParams reader which built the request gave it.
 */
internal object SourceCodec {
    fun encode(source: Int): String = source.toString()

    /** A missing or unreadable value gives the default source 1. */
    fun parse(value: String?): Int = value?.toIntOrNull() ?: 1

    /** The link type as analytics names it. */
    fun describe(source: Int): String = when (source) {
        1 -> "notSupportedLink"
        2 -> "intent"
        3 -> "appSchema"
        4 -> "appLink"
        5 -> "dynamicLink"
        else -> source.toString()
    }
}

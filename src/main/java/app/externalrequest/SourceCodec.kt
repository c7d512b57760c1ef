package app.externalrequest

/**
 * The join source of a [Destination.JoinRoom] as the parcel stores it: the number that the
 * DeepLinkParams reader which built the request gave it.
 */
internal object SourceCodec {
    fun encode(source: Int): String = source.toString()

    /** A missing or unreadable value gives the default source 1. */
    fun parse(value: String?): Int = value?.toIntOrNull() ?: 1

    fun describe(source: Int): String = when (source) {
        2 -> "IntentExtras"
        3 -> "Url"
        4 -> "Path"
        6 -> "Map"
        else -> source.toString()
    }
}

package app.stomp

object HeaderCodec {
    /**
     * Regex for STOMP header pattern.
     */
    val headerPattern = Regex("^([^:]+):(.*)\$")

    /**
     * Everything before the first colon is the key; later colons stay in the value.
     */
    fun unescapeHeader(value: String): String {
        // As per 1.2 STOMP protocol standard
        return Regex("\\\\([rnc\\\\])").replace(value) { m ->
            when (m.groupValues[1]) { "r" -> "\r"; "n" -> "\n"; "c" -> ":"; else -> "\\" }
        }
    }
}

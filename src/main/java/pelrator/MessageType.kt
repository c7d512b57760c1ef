package pelrator

enum class MessageType(private val value: String) {
    BEGINNING("B"),
    UPDATE("U"),
    FINAL("F"),
    NONE("");

    init {
        // Register each type under its code so it can be looked up later
        MessageTypeRegistry.byCode[value] = this
    }

    companion object {

        /**
         * Unrecognised codes fall back to NONE, which CCMessage treats as invalid.
         */
        fun fromValue(value: String): MessageType = MessageTypeRegistry.byCode[value] ?: NONE
    }
}

/*
 * Caption entry whose isValid and isFinal are computed once at construction; MessageEmitter drops
 * invalid entries and never replaces final ones.
 */
package pelrator

data class CCMessage(
    val id: String = "",
    val type: MessageType = MessageType.NONE,
    val participantName: String = "",
    val text: String = "",
    val timestamp: Long = 0L
) {
    val isValid: Boolean =
        id.isNotBlank() &&
        type != MessageType.NONE &&
        participantName.isNotBlank() &&
        text.isNotBlank()

    val isFinal: Boolean = type == MessageType.FINAL
}

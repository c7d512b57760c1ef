/*
 * Models the two kinds of chat message payload as one sealed hierarchy, so a `when` over it can be
 * exhaustive.
 */
package app.chat2

sealed class ChatMessageResponse {

    /**
     * Declared on both variants, so it can be read without first narrowing the type; it may be
     * null.
     */
    abstract val messageSchemaName: String?

    data class BroadcastMessageResponse(
        val messageSchemaVersion: String?,
        override val messageSchemaName: String?,
        val timestamp: String?,
        val senderDisplayName: String?,
        val message: String?
    ) : ChatMessageResponse()

    data class ModerationTransferResponse(
        val messageSchemaVersion: String?,
        override val messageSchemaName: String?,
        val timestamp: String?,
        val roomKey: String?,
        val roomDisplayName: String?,
        val roomId: String?
    ) : ChatMessageResponse()
}

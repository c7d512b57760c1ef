/*
 * Deserializes a moderation JSON object for Gson into one of two ChatMessageResponse subtypes,
 * chosen by its messageSchemaName. The three common fields are read first, and the fields specific
 * to a schema are read only inside the branch that matches it.
 */
package com.mibevo.neomobile.bl.api.mibevo.managers.moderation.model

import app.chat2.ChatMessageResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ModerationMessageAdapter : JsonDeserializer<ChatMessageResponse> {
    /**
     * Maps each supported schema to the exact messageSchemaName string it must match; the
     * comparison is case-sensitive.
     */
    enum class ModerationSchema(val value: String) {
        CALL_TRANSFER_SCHEMA("CallTransferMsgSchema"),
        BROADCAST_SCHEMA("BroadcastMsgSchema")
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ChatMessageResponse? {

        var chatMessage: ChatMessageResponse? = null

        val jsonObject = json?.asJsonObject

        val messageSchemaVersion = jsonObject?.get("messageSchemaVersion")?.asString
        val messageSchemaName = jsonObject?.get("messageSchemaName")?.asString
        val messageTimestamp = jsonObject?.get("timestamp")?.asString

        // An unknown or absent schema name matches no branch, so the method returns null. Inside a
        // branch the !! cannot fail, since a null object gives a null name. A missing branch field
        // still throws.
        when (messageSchemaName) {
            ModerationSchema.CALL_TRANSFER_SCHEMA.value -> chatMessage =
                ChatMessageResponse.ModerationTransferResponse(
                    messageSchemaVersion = messageSchemaVersion,
                    messageSchemaName = messageSchemaName,
                    timestamp = messageTimestamp,
                    roomKey = jsonObject!!.get("roomKey").asString,
                    roomDisplayName = jsonObject.get("roomDisplayName").asString,
                    roomId = jsonObject.get("roomId").asString
                )

            ModerationSchema.BROADCAST_SCHEMA.value -> chatMessage =
                ChatMessageResponse.BroadcastMessageResponse(
                    messageSchemaVersion = messageSchemaVersion,
                    messageSchemaName = messageSchemaName,
                    timestamp = messageTimestamp,
                    senderDisplayName = jsonObject!!.get("senderDisplayName").asString,
                    message = jsonObject.get("message").asString
                )

        }

        return chatMessage
    }
}

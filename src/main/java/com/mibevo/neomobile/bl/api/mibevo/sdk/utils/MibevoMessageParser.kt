package com.mibevo.neomobile.bl.api.mibevo.sdk.utils

import android.util.Base64

import com.google.android.gms.internal.measurement.a5_2
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import com.mibevo.MibevoClient.Endpoint.ChatMessage
import com.mibevo.neomobile.bl.torbevik.model.TorbevikSpecialMessage

import snapshot.SnapshotSource

import model.ParsedMessage
import model.Participant

import serialization.JsonUtils

object MibevoMessageParser {

    /**
     * Parses a [ChatMessage] received from a participant into a [ParsedMessage].
     *
     * Special messages (e.g. Torbevik, snapshots) are prefixed with "SpecialMessage::".
     * If the prefix is detected, we strip it and attempt to parse the special message.
     * If parsing fails or the structure is not recognized, [ParsedMessage.Unknown]
     * is returned.
     *
     * Any other message is returned as a [ParsedMessage.Chat].
     */
    fun parseChatMessage(
        message: ChatMessage,
        sender: Participant,
        isPrivate: Boolean
    ): ParsedMessage {
        // A null body is treated as empty, so it can never match the prefix and becomes an empty
        // chat message.
        val rawBody = message.body.orEmpty()
        // Only bodies that begin exactly with this prefix are treated as special; the same prefix
        // is added by encodeSpecialMessage.
        if (rawBody.startsWith("SpecialMessage::")) {
            val json = rawBody.substring("SpecialMessage::".length)
            // Any special message that cannot be parsed is returned as Unknown, never as chat
            // text.
            return parseSpecialMessage(json, sender) ?: ParsedMessage.Unknown
        }

        val decodedMessage = ParsedMessage.Chat(
            id = message.id,
            timestamp = System.currentTimeMillis(),
            body = a5_2.b(rawBody),
            senderId = sender.id,
            isPrivate = isPrivate,
            participant = sender,
        )

        return decodedMessage
    }

    /**
     * Parses a Mibevo “special” message payload into a structured [ParsedMessage] object.
     *
     * ### Expected format
     * ```
     * msgClass:<class>;msgType:<type>;messageBody:<messageType>|<base64-encoded-JSON>
     * ```
     *
     * ### Supported message types (`messageBody` before the `|`):
     * - `"tytoIntegration"` → Torbevik device data → [ParsedMessage.Torbevik]
     * - `"privateChatHandshake"` → Handshake with capability → [ParsedMessage.PrivateChatRequest]
     *   or [ParsedMessage.PrivateChatResponse]
     * - `"snapshot"` → Snapshot from camera or screen share → [ParsedMessage.Snapshot]
     *
     * The JSON payload is then decoded according to the type above.
     *
     * ### Error handling
     * Any parsing, decoding, or JSON errors cause the method to return `null`.
     *
     * @param messageJson The special message string without the `"SpecialMessage::"` prefix.
     * @param sender The participant that sent the message.
     * @return A [ParsedMessage] subtype depending on the content, or `null` if parsing fails or type is unknown.
     */
    private fun parseSpecialMessage(messageJson: String, sender: Participant): ParsedMessage? {
        // Tags may come in any order. Only the messageBody tag is read, so msgClass and msgType
        // are ignored on receipt.
        val tags = messageJson.split(";")
        // Any exception thrown while parsing yields null instead of propagating. This covers bad
        // Base64, malformed JSON, a non-object root and missing fields.
        return try {
            for (tag in tags) {
                // Splitting on ':' is safe for the body because the Base64 alphabet has no ':',
                // ';' or '|'. A value containing ':' would be cut at the first one.
                val keyValue = tag.split(":")
                when {
                    keyValue.firstOrNull() == "messageBody" -> {
                        val body = keyValue.getOrNull(1).orEmpty().split("|")
                        // A `break` in the branches below leaves the tag loop, so the result is
                        // null. A `continue` moves on to the next tag.
                        val messageType = body.firstOrNull() ?: continue

                        when (messageType) {
                            "tytoIntegration" -> {
                                val encoded = body.getOrNull(1) ?: break
                                val decoded = Base64.decode(encoded, Base64.DEFAULT).toString(Charsets.UTF_8)
                                val dataElement = JsonParser.parseString(decoded).asJsonObject
                                val message = JsonUtils.fromJson(dataElement, TorbevikSpecialMessage::class.java)
                                val callback = message.callback
                                val stationId = message.args.stationId
                                val participantId = message.args.participantId.orEmpty()
                                val timestamp = message.args.timestamp
                                val tytoIdentifier = message.args.tytoIdentifier.orEmpty()
                                return ParsedMessage.Torbevik(
                                    stationId = stationId,
                                    callback = callback,
                                    participantId = participantId,
                                    timestamp = timestamp,
                                    tytoIdentifier = tytoIdentifier
                                )
                            }
                            "privateChatHandshake" -> {
                                val encoded = body.getOrNull(1) ?: break
                                val decoded = Base64.decode(encoded, Base64.DEFAULT).toString(Charsets.UTF_8)
                                val dataElement = JsonParser.parseString(decoded).asJsonObject
                                val message = JsonUtils.fromJson(dataElement, PrivateChatHandshake::class.java)
                                // A missing or null flag counts as unsupported.
                                val supported = message.privateChatSupported == true
                                return when (message.type) {
                                    "request" -> ParsedMessage.PrivateChatRequest(sender.id, supported)
                                    "response" -> ParsedMessage.PrivateChatResponse(sender.id, supported)
                                    else -> continue
                                }
                            }
                            "snapshot" -> {
                                val encoded = body.getOrNull(1) ?: break
                                val decoded = Base64.decode(encoded, Base64.DEFAULT).toString(Charsets.UTF_8)
                                val dataElement = JsonParser.parseString(decoded).asJsonObject
                                // If a field is missing, the lookup gives null and the accessor
                                // throws. The catch turns that into null.
                                val messageType = dataElement["messageType"].asInt
                                // Any value other than 1 is treated as a screen share
                                val source = if (messageType == 1) SnapshotSource.Camera else SnapshotSource.ScreenShare
                                val snapshotOf = dataElement["snapshotOf"].asString
                                val sendBy = dataElement["sendBy"].asString
                                // The payload carries no time, so the local receive time is used.
                                val timestamp = System.currentTimeMillis()
                                return ParsedMessage.Snapshot(
                                    source = source,
                                    snapshotOf = snapshotOf,
                                    sendBy = sendBy,
                                    timestamp = timestamp
                                )
                            }
                        }
                    }
                }
            }
            // Reached when no messageBody tag exists or its type is not one of the three handled
            // here.
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Encodes a [ParsedMessage] into the string sent over Mibevo chat.
     *
     * The message type determines which encoding strategy is applied:
     * - Chat messages are sent as their plain text.
     * - For handshake messages, body is JSON + Base64.
     * - For snapshot messages, body is a structured JSON blob + Base64.
     * - For Torbevik messages, nested structure is encoded in Base64.
     *
     * @return The message string to send, or null if type is unsupported.
     */
    fun encodeSpecialMessage(
        message: ParsedMessage
    ): String? {
         // Chat is sent as raw text with no prefix, so the receiver takes it as ordinary chat.
         val specialMessage = when (message) {
            is ParsedMessage.Chat -> message.body.text
            is ParsedMessage.PrivateChatRequest -> {
                val handshake = PrivateChatHandshake("request", message.privateChatSupported)
                // NO_WRAP keeps line breaks out of the payload. The decoder uses DEFAULT, which
                // still accepts the unwrapped form.
                val dataJson = Base64.encodeToString(JsonUtils.toJson(handshake).toByteArray(), Base64.NO_WRAP)
                "SpecialMessage::" +
                        formatMessage(
                            msgClass = MSGCLASS_VCSYSTEM,
                            msgType = "MSGTYPE_PRIVATE",
                            messageBody = "privateChatHandshake|$dataJson"
                        )
            }
            is ParsedMessage.PrivateChatResponse -> {
                val handshake = PrivateChatHandshake("response", message.privateChatSupported)
                val dataJson = Base64.encodeToString(JsonUtils.toJson(handshake).toByteArray(), Base64.NO_WRAP)
                "SpecialMessage::" +
                        formatMessage(
                            msgClass = MSGCLASS_VCSYSTEM,
                            msgType = "MSGTYPE_PRIVATE",
                            messageBody = "privateChatHandshake|$dataJson"
                        )
            }
            is ParsedMessage.Snapshot -> {
                // These numbers must stay in step with parseSpecialMessage, which treats 1 as
                // Camera and everything else as ScreenShare.
                val messageType = when (message.source) {
                    SnapshotSource.Camera -> 1
                    SnapshotSource.ScreenShare -> 2
                }
                val body = JsonObject().apply {
                    add("messageType", JsonPrimitive(messageType))
                    addProperty("sendBy", message.sendBy)
                    addProperty("snapshotOf", message.snapshotOf)
                }
                val dataString = Base64.encodeToString(body.toString().toByteArray(), Base64.NO_WRAP)
                "SpecialMessage::" +
                        formatMessage(
                            msgClass = MSGCLASS_HUNTER,
                            msgType = "MSGTYPE_PRIVATE",
                            messageBody = "snapshot|$dataString"
                        )
            }
            is ParsedMessage.Torbevik -> {
                val args = JsonObject().apply {
                    addProperty("stationId", message.stationId)
                    addProperty("participantId", message.participantId)
                    // A null timestamp is written as an explicit JSON null, not left out.
                    add("timestamp", message.timestamp?.let(::JsonPrimitive) ?: JsonNull.INSTANCE)
                    addProperty("tytoIdentifier", message.tytoIdentifier)
                }
                // The JSON shape here, a callback plus an args object, must match what
                // TorbevikSpecialMessage is read from on receipt.
                val msgObject = JsonObject().apply {
                    add("callback", JsonPrimitive(message.callback))
                    add("args", args)
                }
                val msgBase64 = Base64.encodeToString(msgObject.toString().toByteArray(), Base64.NO_WRAP)
                "SpecialMessage::" +
                        formatMessage(
                            msgClass = MSGCLASS_HUNTER,
                            msgType = "MSGTYPE_PRIVATE",
                            messageBody = "tytoIntegration|$msgBase64"
                        )
            }
            else -> null
        }
        return specialMessage
    }

    // Handshake request/response model
    data class PrivateChatHandshake(
        @SerializedName("type") val type: String?,
        @SerializedName("privateChatSupported") val privateChatSupported: Boolean?
    )

    private const val MSGCLASS_VCSYSTEM = "MSGCLASS_VCSYSTEM"
    private const val MSGCLASS_HUNTER = "MSGCLASS_HUNTER"

    /**
     * The output format matches the parser. For example,
     * "msgClass:MSGCLASS_HUNTER;msgType:MSGTYPE_PRIVATE;messageBody:snapshot|<base64>".
     */
    private fun formatMessage(
        msgClass: String,
        msgType: String,
        messageBody: String
    ): String = "msgClass:$msgClass;msgType:$msgType;messageBody:$messageBody"
}

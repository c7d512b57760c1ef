/*
 * Translates between chat messages and conference events in both directions. parseMessage routes a
 * body that starts with the "SpecialMessage::" marker through a field parser, where the first
 * messageBody field holding a known "type|base64 JSON" payload becomes the event. Malformed or
 * unknown special messages collapse to Empty, and plain bodies become Chat events.
 * encodeSpecialMessage builds the same wire format for handshake, snapshot and tytoIntegration
 * events, returns a Chat body as is, and returns null for any other event.
 */
package app.messaging

import android.util.Base64
import app.capture2.CaptureSource
import app.device.model.TorbevikSpecialMessage
import app.extensions.fromJson
import app.extensions.toJson
import app.mibevo.ConferenceEvent
import app.mibevo.MibevoParticipant
import com.mibevo.MibevoClient.Endpoint.ChatMessage
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import app.utils.AccessToken

object SpecialMessageCodec {
    /**
     * Special messages never fall through to Chat: on parse failure they yield Empty, so a
     * malformed control message is never shown as text.
     */
    @Suppress("JoinDeclarationAndAssignment")
    fun parseMessage(
        message: ChatMessage,
        participant: MibevoParticipant,
        isIncoming: Boolean
    ): ConferenceEvent {
        // A null body counts as empty, so it takes the Chat branch with an empty body.
        if ((message.body ?: "").startsWith("SpecialMessage::")) {
            // 16 is the length of "SpecialMessage::". For example,
            // "msgClass:X;messageBody:snapshot|QUJD" splits into [msgClass, X] and [messageBody,
            // snapshot|QUJD]. The standard Base64 alphabet contains neither ';' nor ':', so the
            // payload survives both splits.
            val fields = message.body.substring(16)
                .split(";").map { it.split(":") }
            // Left unassigned so that both the try result and the catch can set it, which is the
            // reason for the suppressed warning.
            var event: ConferenceEvent?
            try {
                // Stops at the first field that yields a non-null event. msgClass, msgType,
                // unknown fields and unrecognised types give null, so the scan moves on to the
                // next field.
                event = fields
                    .firstNotNullOfOrNull { field ->
                        when (field.first()) {
                            "messageBody" -> {
                                // A field with nothing after ':' gives null here and is skipped;
                                // '|' separates the type tag from the Base64 payload.
                                field.getOrNull(1)?.split("|")?.let {
                                    when (it.firstOrNull()) {
                                        "privateChatHandshake" -> {
                                            // A known type without payload ends parsing with no event
                                            (it.getOrNull(1) ?: return ConferenceEvent.Empty).let { jsonString ->
                                                val jsonBytes =
                                                    Base64.decode(jsonString, Base64.DEFAULT)
                                                        .toString(charset=Charsets.UTF_8)
                                                // Bad Base64 or a payload that is not a JSON object
                                                // throws, and the catch below turns that into Empty.
                                                JsonParser.parseString(jsonBytes).asJsonObject
                                                    .let { json ->
                                                        json.fromJson(PrivateChatHandshake::class.java)
                                                    }.let { data ->
                                                        if((data.type) == "request") {
                                                            // Any type other than "request" or "response" yields
                                                            // null and scanning continues. available is true
                                                            // only for a literal true, so a null or absent flag
                                                            // counts as false.
                                                            ConferenceEvent.PrivateChatAvailabilityRequest(
                                                                participantId = participant.id,
                                                                available = data.privateChatSupported == true
                                                            )
                                                        } else if (data.type == "response") {
                                                            ConferenceEvent.PrivateChatAvailabilityResponse(
                                                                participantId = participant.id,
                                                                available = data.privateChatSupported == true
                                                            )
                                                        } else null
                                                    }
                                            }
                                        }
                                        "snapshot" -> {
                                            (it.getOrNull(1) ?: return ConferenceEvent.Empty).let { jsonString ->
                                                val jsonBytes =
                                                    Base64.decode(jsonString, Base64.DEFAULT)
                                                        .toString(charset=Charsets.UTF_8)
                                                // A missing key makes get() return null, and the
                                                // dereference then throws, which also ends in Empty.
                                                val json = JsonParser.parseString(jsonBytes).asJsonObject
                                                // Only 1 maps to Camera; every other number,
                                                // including the 2 the encoder writes, maps to
                                                // ScreenShare.
                                                val captureSource =
                                                    if (json.get("messageType").asInt == 1) {
                                                        CaptureSource.Camera
                                                    } else {
                                                        CaptureSource.ScreenShare
                                                    }
                                                // The timestamp is the receiver's clock, because the
                                                // encoder sends no time for snapshots.
                                                ConferenceEvent.SnapshotTaken(
                                                    type = captureSource,
                                                    targetParticipantId = json.get("snapshotOf")
                                                        .asString,
                                                    initiatorPariticipantId = json.get("sendBy")
                                                        .asString,
                                                    timestamp = System.currentTimeMillis()
                                                )
                                            }
                                        }
                                        "tytoIntegration" -> {
                                            (it.getOrNull(1) ?: return ConferenceEvent.Empty).let { jsonString ->
                                                val jsonBytes =
                                                    Base64.decode(jsonString, Base64.DEFAULT)
                                                        .toString(charset=Charsets.UTF_8)
                                                // A missing participantId or tytoIdentifier becomes
                                                // an empty string; an exception from any other
                                                // getter is caught and gives Empty.
                                                JsonParser.parseString(jsonBytes).asJsonObject
                                                    .let { json ->
                                                        json.fromJson(TorbevikSpecialMessage::class.java)
                                                    }.let { data ->
                                                        ConferenceEvent.TorbevikSpecial(
                                                            callback = data.getCallback(),
                                                            stationId = data.getArgs().getStationId(),
                                                            participantId = data.getArgs().getParticipantId() ?: "",
                                                            timestamp = data.getArgs().getTimestamp(),
                                                            tytoIdentifier = data.getArgs().getTytoIdentifier() ?: "",
                                                        )
                                                    }
                                            }
                                        }
                                        else -> null
                                    }
                                }
                            }
                            else -> null
                        }
                    }
            } catch (e: Exception) {
                // Any failure while parsing a special message gives Empty, never a Chat event.
                event = null
            }

            // Also reached when no field produced an event, such as a special message with no
            // messageBody.
            return event ?: ConferenceEvent.Empty
        } else {
            // The raw body is wrapped in AccessToken, and its time is taken on arrival, not from
            // the message.
            return ConferenceEvent.Chat(
                id = message.id,
                timestamp = System.currentTimeMillis(),
                body = AccessToken(message.body ?: ""),
                remoteParticipantId = participant.id,
                isLocal = isIncoming,
                sender = participant
            )
        }
    }

    /**
     * Produces strings that parseMessage reads back. Only the messageBody field matters to the
     * parser; msgClass and msgType are written but never read on receipt.
     */
    fun encodeSpecialMessage(
        event: ConferenceEvent
    ): String? {
        // A Chat event returns its raw body with no marker, so on receipt it parses as plain chat.
        return when (event) {
            is ConferenceEvent.Chat -> event.body.value
            is ConferenceEvent.PrivateChatAvailabilityRequest -> {
                // NO_WRAP keeps the Base64 payload on one line, so it stays inside a single
                // ';'-separated field. A request with available = false still carries the flag,
                // and the parser reads it back as false.
                String.format(
                    "SpecialMessage::msgClass:%s;msgType:MSGTYPE_PRIVATE;messageBody:%s",
                    "MSGCLASS_VCSYSTEM",
                    "privateChatHandshake|" + Base64.encodeToString(
                        PrivateChatHandshake(
                                "request",
                                event.available
                            ).toJson().toByteArray(),
                        Base64.NO_WRAP
                    )
                )
            }
            is ConferenceEvent.PrivateChatAvailabilityResponse -> {
                // Identical to the request branch except for the "response" type, which selects
                // PrivateChatAvailabilityResponse on receipt.
                String.format(
                    "SpecialMessage::msgClass:%s;msgType:MSGTYPE_PRIVATE;messageBody:%s",
                    "MSGCLASS_VCSYSTEM",
                    "privateChatHandshake|" + Base64.encodeToString(
                        PrivateChatHandshake(
                                "response",
                                event.available
                            ).toJson().toByteArray(),
                        Base64.NO_WRAP
                    )
                )
            }
            is ConferenceEvent.SnapshotTaken -> {
                String.format(
                    "SpecialMessage::msgClass:%s;msgType:MSGTYPE_PRIVATE;messageBody:%s",
                    "MSGCLASS_HUNTER",
                    "snapshot|" + Base64.encodeToString(
                        JsonObject().apply {
                            // This when covers both CaptureSource values; the parser maps 1 back
                            // to Camera and everything else to ScreenShare.
                            addProperty("messageType", when (event.type) {
                                CaptureSource.Camera -> 1
                                CaptureSource.ScreenShare -> 2
                            })
                            // These key names must match the ones parseMessage reads with
                            // json.get, or the receiver gets Empty.
                            addProperty("sendBy", event.initiatorPariticipantId)
                            addProperty("snapshotOf", event.targetParticipantId)
                        }.toString().toByteArray(),
                        Base64.NO_WRAP
                    )
                )
            }
            is ConferenceEvent.TorbevikSpecial -> {
                String.format(
                    "SpecialMessage::msgClass:%s;msgType:MSGTYPE_PRIVATE;messageBody:%s",
                    "MSGCLASS_HUNTER",
                    "tytoIntegration|" + Base64.encodeToString(
                        JsonObject().apply {
                            // The nested shape under "args" is read back through
                            // TorbevikSpecialMessage.getArgs() on receipt.
                            add("callback", JsonPrimitive(event.callback))
                            add("args", JsonObject().apply {
                                addProperty("stationId", event.stationId)
                                addProperty("participantId", event.participantId)
                                addProperty("timestamp", event.timestamp)
                                addProperty("tytoIdentifier", event.tytoIdentifier)
                            })
                        }.toString().toByteArray(),
                        Base64.NO_WRAP
                    )
                )
            }
            else -> null
        }
    }

    /**
     * Both fields are nullable so that incoming JSON may omit them; a null type matches no branch,
     * and a null flag counts as unavailable.
     */
    data class PrivateChatHandshake(
        @SerializedName("type") val type: String?,
        @SerializedName("privateChatSupported") val privateChatSupported: Boolean?
    )
}

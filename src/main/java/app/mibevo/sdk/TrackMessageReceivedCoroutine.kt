/*
 * Bridges the room's chat callbacks into a coroutine channel of ConferenceEvent values.
 * trackMessageReceivedEvents registers a MessageListener with the room API, then suspends in
 * awaitClose and removes the listener once the channel closes. Each received message is sorted by
 * type: private and public ones are parsed by SpecialMessageCodec, and every other case becomes
 * ConferenceEvent.Empty.
 */
package app.mibevo.sdk

import app.mibevo.sdk.toMibevoParticipant
import app.messaging.SpecialMessageCodec
import app.mibevo.ConferenceEvent
import com.mibevo.MibevoClient.Endpoint.ChatMessage
import com.mibevo.MibevoClient.Endpoint.Participant
import com.mibevo.MibevoClient.Endpoint.Room
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

object TrackMessageReceivedCoroutine {
    @Suppress("HasPlatformType")
    suspend fun ProducerScope<ConferenceEvent>.trackMessageReceivedEvents(api: SdkRoomApi) {
        val listener = MessageListener(this)
        api.messageListeners.addListener(listener)
        awaitClose {
            api.messageListeners.removeListener(listener)
        }
    }

    internal class MessageListener(private val producer: ProducerScope<ConferenceEvent>) : Room.IRegisterMessageEventListener {
        override fun onMessageReceived(participant: Participant?, message: ChatMessage) {
            val mibevoParticipant = participant.toMibevoParticipant()

            // Private messages are parsed only when the sender can send private messages.
            // Acknowledgments, continuous messages and a missing type all yield Empty instead of
            // being skipped, so each callback offers exactly one value.
            val result = when (message.type) {
                ChatMessage.ChatMessageType.Private -> if (mibevoParticipant.canSendPrivateMessages) {
                    SpecialMessageCodec.parseMessage(message, mibevoParticipant, true)
                } else {
                    ConferenceEvent.Empty
                }
                ChatMessage.ChatMessageType.Public -> SpecialMessageCodec.parseMessage(message, mibevoParticipant, false)
                ChatMessage.ChatMessageType.Acknowledgment,
                ChatMessage.ChatMessageType.Continuous -> ConferenceEvent.Empty
                null -> ConferenceEvent.Empty
            }

            // trySend does not suspend, so it can run inside this plain callback. Its result is
            // ignored, so the event is dropped if the channel is full or closed.
            producer.trySend(result)
        }

        override fun onMessageTypingIndication(
            @Suppress("UNUSED_PARAMETER") participant: Participant,
            @Suppress("UNUSED_PARAMETER") indication: ChatMessage.ChatMessageTypingIndication
        ) {
        }

        override fun onMessageRead(
            @Suppress("UNUSED_PARAMETER") participant: Participant,
            @Suppress("UNUSED_PARAMETER") lastReadMessageID: Long
        ) {
        }

        override fun onMessageAcknowledged(message: ChatMessage) {
        }
    }
}

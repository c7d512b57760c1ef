/*
 * Feeds room events into the chat manager by launching four collectors in the caller's scope.
 * Received messages go to chatManager.update, and each participant-list snapshot updates every
 * chat's participantInCall flag and creates chats for newcomers. Join and leave events are posted
 * as ConferenceEvent entries to the chat of MibevoParticipant.EMPTY. The join and leave flows wait
 * 2000 ms before collecting.
 */
package app.chat

import app.network.NetworkUtils
import app.utils.LogLevel2
import app.logging.Logger2
import app.mibevo.Conference
import app.mibevo.ConferenceEvent
import app.mibevo.MibevoParticipant
import app.mibevo.sdk.ParticipantLeftTracker
import app.mibevo.sdk.TrackMessageReceivedCoroutine
import app.mibevo.sdk.TrackParticipantJoinCoroutine
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ConferenceChangeCollector(
    private val state: Conference,
    private val chatManager: MibevoChatManager,
) {
    /**
     * As an extension on CoroutineScope, each launch is a child of the caller's scope. The
     * function returns once all four collectors have started, and they keep running until that
     * scope is cancelled or their flows end.
     */
    suspend fun CoroutineScope.collect() {
        val chatFlow = callbackFlow {
            with(TrackMessageReceivedCoroutine) { trackMessageReceivedEvents(chatManager.roomApi) }
        }

        // UNDISPATCHED runs the collector on the current thread up to its first suspension, so it
        // is subscribed before the next flow is set up.
        launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            chatFlow.collect {
                chatManager.update(it)
            }
        }

        val participantsChangedFlow = chatManager.roomApi.participants

        launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            participantsChangedFlow.collect { participants ->
                Logger2.log(MibevoChatManager.TAG, LogLevel2.Debug, "onParticipantsChanged: participants = ${participants.size}")

                // This is a mutable copy keyed by id, and if two participants share an id the
                // later one wins. The loop below removes an entry each time a chat matches it.
                val currentParticipants = participants.associateTo(HashMap()) { it.id to it }

                // Mark existing chats whose participant is in the call or not
                chatManager.chatsById.forEach { (id, entry) ->
                    // Skip chats keyed by an empty id
                    if (id.isEmpty()) return@forEach

                    // Whether this chat's participant is still in the call
                    val stillConnected = currentParticipants.remove(entry.state.participant.id) != null

                    // Update the chat's participantInCall flag
                    val chatState = entry.state
                    // State is written only when the flag changes, so a chat already at
                    // participantInCall = false for an absent participant is left untouched.
                    if (stillConnected != chatState.participantInCall) {
                        entry.updateState(chatState.copy(participantInCall = stillConnected))
                    }
                }

                // currentParticipants now only holds participants that have no chat yet
                currentParticipants.values.forEach { participant ->
                    val chat = chatManager.getOrCreateChat(participant)
                    // Any participant still in the map is in the snapshot, so its chat is flagged
                    // as in the call.
                    chat.updateState(chat.state.copy(participantInCall = true))
                }

                // This fires once per snapshot, after every chat's flag has been updated.
                NetworkUtils.notify(chatManager.participantListChanged)
            }
        }

        // Because onStart delays collection of this cold flow, the join tracker starts only 2000
        // ms after collection begins.
        val userOnlineFlow = callbackFlow {
            with(TrackParticipantJoinCoroutine) { trackParticipantJoinEvents(chatManager.roomApi) }
        }
            .onStart { delay(2000) }

        launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            userOnlineFlow.collect { participant ->
                Logger2.log(MibevoChatManager.TAG, LogLevel2.Debug, "onParticipantJoin: participant = ${participant.describe()}")

                // We don't care about the local user
                if (participant.local) return@collect

                val event = ConferenceEvent.ParticipantJoin(
                    timestamp = System.currentTimeMillis(),
                    participant,
                )

                // This call only ensures the joining participant has a chat; the returned entry is
                // not used.
                chatManager.getOrCreateChat(participant)

                // Post the event to the chat of the empty participant
                chatManager.getOrCreateChat(MibevoParticipant.EMPTY).emit(event)
            }
        }

        // This uses the same 2000 ms start delay as the join flow.
        val userOfflineFlow = ParticipantLeftTracker(chatManager.roomApi)
            .trackParticipantLeftEvents()
            .onStart { delay(2000) }

        launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            userOfflineFlow.collect { participant ->
                Logger2.log(MibevoChatManager.TAG, LogLevel2.Debug, "onParticipantLeave: participant = ${participant.describe()}")

                // We don't care about the local user
                if (participant.local) return@collect

                // The departed participant's availability entry is removed before the leave event
                // is posted.
                chatManager.privateChatAvailability.remove(participant.id)

                val event = ConferenceEvent.ParticipantLeave(
                    timestamp = System.currentTimeMillis(),
                    participant,
                )

                // This creates a chat even for a participant first seen when leaving.
                chatManager.getOrCreateChat(participant)

                // Post the event to the chat of the empty participant
                chatManager.getOrCreateChat(MibevoParticipant.EMPTY).emit(event)
            }
        }
    }
}

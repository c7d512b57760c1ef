/*
 * Keeps the moderation state of the current conference: the raised hand, broadcast messages from
 * moderators, moderator pin operations, and restoring moderator rights after reconnects. The init
 * block starts four collectors on the conference mode flow. They clear the replayed broadcast when
 * the network is connected outside a live call, drop or restore the remembered pin as the call
 * finishes or starts, lower the hand, and start the breakout moderation subscription when the call
 * becomes live. Pin calls resolve the room through roomsManager.ensureApi on scope.dispatcher and
 * report an analytics event. Incoming moderation messages are parsed with Gson into either a
 * transfer, which rebinds the conference, or broadcast text.
 */
package app.moderation

import android.util.Log
import analytics.Analytics
import events.ModerationEvent
import events.ViewBindingEvent
import app.chat2.ChatMessageResponse
import app.chat2.ChatMessageResponse.BroadcastMessageResponse
import app.chat2.ChatMessageResponse.ModerationTransferResponse
import app.mibevo.Conference
import app.mibevo.ConferenceState
import app.mibevo.ConnectionState
import app.mibevo.ExitReason
import app.mibevo.MibevoConferenceTransferRequest
import app.flows.asyncNow
import app.flows.collectInScopeLatestNow
import app.flows.collectInScopeNow
import app.flows.launchNow
import app.events.EventManager
import app.utils.toAccessToken
import app.logging.log
import app.network.AuthSessionStore
import app.network.ConnectionRepository
import app.mibevo.rooms.MibevoPortalParametersManager
import roomapi.BreakoutRoomsCoroutine
import roomapi.HandActionCoroutine
import roomapi.RestRoomApi
import app.scope.ClientConfig
import app.mibevo.sdk.SdkEndpointApi
import app.network.NetworkProvider
import app.mibevo.rooms.RoomsManager
import app.utils.AccessToken
import app.utils.LogLevel2
import app.utils.LogTagged
import com.google.gson.GsonBuilder
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.mibevo.managers.moderation.model.ModerationMessageAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class SdkModerationManager(
    private val scope: ClientConfig,
    private val roomsManager: RoomsManager,
    private val analytics: Analytics,
    internal val roomApi: RestRoomApi,
    internal val eventManager: EventManager,
    private val conferenceController: ConnectionRepository,
    private val networkProvider: NetworkProvider,
    private val portalParametersManager: MibevoPortalParametersManager,
    internal val sdkEndpointApi: SdkEndpointApi,
) : AuthSessionStore, KoinComponent {

    companion object : LogTagged {
        override val logTag: String
            get() = "MibevoModerationManager"
    }

    /**
     * The toggle request currently running, kept so that overlapping toggles do not start a second
     * server call.
     */
    private var raiseHandJob: Deferred<Boolean>? = null
    /**
     * Set to the requested value before the server answers, then overwritten with the server's
     * response.
     */
    internal val raiseHandState = MutableStateFlow(false)

    /**
     * With replay = 1 and DROP_OLDEST, tryEmit always succeeds by replacing the held message, and
     * a new collector gets only the latest text.
     */
    private val broadcastMessage = MutableSharedFlow<String>(
        replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * The pin submitted for the main room, stored only when breakout rooms are enabled; EMPTY
     * means there is nothing to restore.
     */
    private val moderationRights = MutableStateFlow(AccessToken.EMPTY)
    /**
     * The registered adapter lets fromJson return a concrete ChatMessageResponse subtype, which
     * handleModerationEvent then matches with is-checks.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(ChatMessageResponse::class.java, ModerationMessageAdapter())
        .create()

    init {
        // Runs each time the pair (mode, connection) passes while connected and not live, so a
        // broadcast from a past call is not replayed to later collectors.
        combine(conferenceController.observeMode(), networkProvider.statusFlow.map { it.connectionState }, ::Pair)
            .filter { (conference, connection) ->
                connection is ConnectionState.Connected && !conference.state.isLive
            }
            .map { (conference, _) -> conference }
            .collectInScopeNow(scope) {
                broadcastMessage.resetReplayCache()
            }

        // Reacts only to connected updates whose id or state differ from the last one. For
        // example, InCall then Reconnecting then InCall emits three times, and the second InCall
        // restores the pin again.
        combine(conferenceController.observeMode(), networkProvider.statusFlow.map { it.connectionState }, ::Pair)
            .filter { (_, connection) -> connection is ConnectionState.Connected }
            .map { (conference, _) -> conference }
            .distinctUntilChanged { old, new -> old.id == new.id && old.state == new.state }
            .collectInScopeNow(scope) { conference ->
                when (conference.state) {
                    is ConferenceState.Finished -> {
                        moderationRights.value = AccessToken.EMPTY
                    }
                    is ConferenceState.InCall -> {
                        restoreModerationRights(conference)
                    }
                    else -> {
                    }
                }
            }

        // Two conferences count as equal when the id matches and the new state is not Reconnecting.
        // The hand is lowered on a new conference id or on each reconnect attempt.
        conferenceController.observeMode()
            .distinctUntilChanged { old, new -> old.id == new.id && new.state !is ConferenceState.Reconnecting }
            .collectInScopeNow(scope) {
                raiseHandState.value = false
            }

        conferenceController.observeMode()
            .distinctUntilChanged { old, new -> old.state.isLive == new.state.isLive }
            .collectInScopeLatestNow(scope) { conference ->
                if (conference.state.isLive) {
                    // The filter above passes only flips of isLive, so the subscription is started
                    // once per transition into a live call.
                    startBreakoutModerationSubscription()
                }
            }
    }

    override fun getActiveFlow(): Flow<Boolean> = raiseHandState
    override fun getTokenFlow(): Flow<String> = broadcastMessage

    /**
     * True only while the session reports breakout rooms enabled and the portal's fourthState
     * service is available; it re-evaluates whenever either source emits.
     */
    override fun trackBreakoutRoomsAvailability(): Flow<Boolean> =
        networkProvider.statusFlow.combine(portalParametersManager.trackPortalServices()) { session, services ->
            log(
                Companion, LogLevel2.Debug,
                "trackBreakoutRoomsAvailability: " +
                    "brEnabled = ${session.capabilities.brEnabled}, " +
                    "eventServiceEnabled = ${services.fourthState.isAvailable}"
            )
            session.capabilities.brEnabled && services.fourthState.isAvailable
        }

    override fun redirectToMainRoom() {
        // Fire-and-forget: the caller gets no result, and failures stay inside the launched
        // coroutine.
        scope.launchNow {
            roomApi.redirectToMainRoom()
        }
    }

    /**
     * Removes the pin requirement for the moderator role in the room with this id, and returns the
     * SDK's result unchanged.
     */
    override suspend fun removeModerationPin(id: String): Boolean = withContext(scope.dispatcher) {
        val room = roomsManager.ensureApi(id)
        val result = room.room.removeRoleChangeAuthorization(Room.Role.MIBEVO_ROLE_Moderator, "")
        log(Companion, LogLevel2.Debug, "removeModerationPin: result = $result")
        analytics.trackModeration(ModerationEvent.RemoveModerationPin)
        result
    }

    override suspend fun setModerationPin(id: String, token: AccessToken): Boolean = withContext(scope.dispatcher) {
        val room = roomsManager.ensureApi(id)
        // Builds an authorization that demands a passcode equal to the token's value for switching
        // to the moderator role.
        val roleAuthorization = room.room.RoleAuthorization()
            .apply {
                hasPassCode = true
                passCode = token.value
            }
        val result = room.room.setRoleChangeAuthorization(Room.Role.MIBEVO_ROLE_Moderator, roleAuthorization, "")
        log(Companion, LogLevel2.Debug, "setModerationPin: result = $result")
        analytics.trackModeration(ModerationEvent.SetModerationPin)
        result
    }

    /**
     * Requests the moderator role with the given pin and returns the SDK result; when breakout
     * rooms are enabled it may also store the pin for restoreModerationRights.
     */
    override suspend fun submitModerationPin(id: String, token: AccessToken) = withContext(scope.dispatcher) {
        val room = roomsManager.ensureApi(id)
        val result = room.requestRoleChange(token)
        log(Companion, LogLevel2.Debug, "submitModerationPin: result = $result")
        analytics.trackModeration(ModerationEvent.SubmitModerationPin)

        if (!networkProvider.statusFlow.value.capabilities.brEnabled) return@withContext result

        // Remember the main room pin so moderation can be restored after reconnects
        val conference = conferenceController.observeMode().first()
        // Only the main room's pin is kept: the current conference must have no external parent
        // and its api name must equal id, so pins for breakout rooms are never stored.
        if (!conference.hasExternalParent() && conference.apiNameOrEmpty == id) {
            moderationRights.value = token
        }
        result
    }

    /**
     * Removes a participant from the room with this conference id through the SDK and returns its
     * boolean result.
     */
    override suspend fun bootParticipant(conferenceId: String, participantId: String): Boolean =
        withContext(scope.dispatcher) {
            log(Companion, LogLevel2.Debug, "bootParticipant: participantId = $participantId")
            val room = roomsManager.ensureApi(conferenceId)
            val result = room.room.bootParticipant(participantId, "", "")
            log(Companion, LogLevel2.Debug, "bootParticipant: result = $result")
            analytics.trackModeration(ModerationEvent.DisconnectParticipant)
            result
        }

    /**
     * Handles one raw moderation message; parse and dispatch errors are logged at Error level and
     * not passed to the caller.
     */
    internal suspend fun handleModerationEvent(messageString: String?) {
        try {
            val message = gson.fromJson(messageString, ChatMessageResponse::class.java)
            when (message) {
                is ModerationTransferResponse -> {
                    val roomKey = message.roomKey
                    val roomId = message.roomId
                    // A transfer needs both a key and an id; if either is null or blank, the
                    // message is dropped.
                    if (roomKey.isNullOrBlank() || roomId.isNullOrBlank()) {
                        log(Companion, LogLevel2.Debug, "handleModerationEvent: callTransfer room key or id are invalid")
                        return
                    }
                    log(Companion, LogLevel2.Debug, "handleModerationEvent: callTransfer, roomId = $roomId")
                    // The display name defaults to an empty string when absent.
                    conferenceController.bind(
                        MibevoConferenceTransferRequest(roomKey.toAccessToken(), roomId, message.roomDisplayName.orEmpty())
                    )
                }
                is BroadcastMessageResponse -> {
                    val text = message.message
                    if (text.isNullOrBlank()) {
                        log(Companion, LogLevel2.Debug, "handleModerationEvent: broadcastMessage is null")
                        return
                    }
                    log(Companion, LogLevel2.Debug, "handleModerationEvent: broadcastMessage valid")
                    broadcastMessage.tryEmit(text)
                }
                else -> {
                    log(Companion, LogLevel2.Debug, "handleModerationEvent: wrong schema, received = [${message.messageSchemaName}]")
                }
            }
        } catch (ignore: CancellationException) {
            log(Companion, LogLevel2.Debug, "handleModerationEvent: canceled")
        } catch (e: Exception) {
            log(
                Companion, LogLevel2.Error,
                "handleModerationEvent: failed to parse message\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }
    }

    /**
     * The local state flips and analytics is logged before the in-flight check. Example: the state
     * is false, a toggle sets it true and starts request A; a second toggle while A runs sets it
     * false and returns; when A answers true, the state ends up true.
     */
    override suspend fun toggleRaiseHand() {
        val existentJob = raiseHandJob
        val mode = !raiseHandState.value
        log(Companion, LogLevel2.Debug, "toggleRaiseHand: activated = $mode")
        raiseHandState.value = mode
        val viewEvent = if (mode) {
            ViewBindingEvent.UserRaiseHand
        } else ViewBindingEvent.UserUnRaiseHand
        analytics.logEvent("Conf", "RaiseHand", viewEvent.label)
        if (existentJob?.isActive == true) {
            log(Companion, LogLevel2.Debug, "toggleRaiseHand: another toggle raise hand already in progress")
            return
        }
        // The request runs in the manager's scope and is stored before await, so a toggle arriving
        // meanwhile sees it as active.
        val job = scope.asyncNow { HandActionCoroutine(roomApi)() }
        raiseHandJob = job
        // No desired mode is passed to the request; the final state is whatever the response
        // returns.
        val raisedResponse = job.await()
        log(Companion, LogLevel2.Debug, "toggleRaiseHand: raisedResponse = $raisedResponse")
        raiseHandState.value = raisedResponse
    }

    /**
     * Re-requests the moderator role with the stored pin when a call reaches InCall, but only if
     * the participant is not already a moderator.
     */
    internal suspend fun restoreModerationRights(conference: Conference) {
        var handle = moderationRights.value
        val brEnabled = networkProvider.statusFlow.value.capabilities.brEnabled

        if (!brEnabled || handle == AccessToken.EMPTY) {
            log(
                Companion, LogLevel2.Debug,
                "restoreModerationRights: not applicable - brEnabled = $brEnabled, handleValid = ${handle != AccessToken.EMPTY}"
            )
            return
        }

        val roomProperties = roomsManager.getRoomFlow(conference.apiNameOrEmpty).first()
        val participant = conferenceController.getSettings()
        val permissions = roomProperties.properties
        // Restoring needs the participant not to be a moderator already, the room to allow role
        // changes, and the room to have a moderator pin.
        val canRestore = !participant.moderator && permissions.isRoleChangeAllowed && permissions.hasModeratorPin

        // In a breakout room the pin of that room is looked up via the main room
        if (conference.hasExternalParent()) {
            // The breakout rooms are listed from the parent room using the main room's pin; the
            // matching room's moderatorPin replaces the handle, and the result is checked against
            // EMPTY below.
            val breakoutRoom = BreakoutRoomsCoroutine(roomApi, conference.parentConference.roomId, handle)()
                .firstOrNull { it.roomId == conference.apiNameOrEmpty }
            handle = breakoutRoom?.moderatorPin.toAccessToken()
        }

        if (!canRestore || handle == AccessToken.EMPTY) {
            log(Companion, LogLevel2.Debug, "restoreModerationRights: not applicable")
            return
        }

        log(Companion, LogLevel2.Debug, "restoreModerationRights: attempt to restore")
        // A failed request is only logged; the next InCall state change triggers another attempt.
        try {
            val room = roomsManager.ensureApi(conference.apiNameOrEmpty)
            room.requestRoleChange(handle)
        } catch (e: Exception) {
            log(
                Companion, LogLevel2.Debug,
                "restoreModerationRights: attempt failed\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }
    }

    /**
     * Runs the breakout moderation subscription only when breakout rooms are enabled, and treats
     * any failure while the connection is still up as a lost event server.
     */
    internal suspend fun startBreakoutModerationSubscription() {
        if (!networkProvider.statusFlow.value.capabilities.brEnabled) {
            log(
                Companion, LogLevel2.Debug,
                "startBreakoutModerationSubscription: subscription skipped, breakout rooms not enabled"
            )
            return
        }
        try {
            log(Companion, LogLevel2.Debug, "startBreakoutModerationSubscription: subscribing")
            performModerationSubscription()
        } catch (ignore: CancellationException) {
            log(Companion, LogLevel2.Debug, "startBreakoutModerationSubscription: subscription canceled")
        } catch (error: Exception) {
            log(
                Companion, LogLevel2.Debug,
                "startBreakoutModerationSubscription: subscription failed\n${error.message}\n${Log.getStackTraceString(error)}"
            )
            // A failure while still connected is reported as EventServerConnectionLost; if the
            // network is already down, nothing more is done here.
            val connectionState = networkProvider.statusFlow.value.connectionState
            if (connectionState is ConnectionState.Connected) {
                conferenceController.configure(ExitReason.EventServerConnectionLost)
            }
        }
    }

    /**
     * coroutineScope waits for all coroutines launched by the subscription and rethrows their
     * failures, so startBreakoutModerationSubscription can catch them.
     */
    private suspend fun performModerationSubscription() = coroutineScope {
        performModerationSubscription(this@SdkModerationManager)
    }
}

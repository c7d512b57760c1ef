/*
 * Records lobby progress for analytics. Waiting in the lobby and entering the call from it each
 * log one event per emission.
 */
package com.mibevo.neomobile.bl.analytics

import analytics.Analytics
import events.LobbyRoomState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference
import app.mibevo.ConferenceState

internal class LobbyStateReporter(
    private val scope: CoroutineScope,
    private val analytics: Analytics,
) : FlowCollector<Conference> {

    override suspend fun emit(value: Conference) {
        // All other states are ignored. No previous value is kept, so a repeated state logs again.
        when (value.state) {
            ConferenceState.LobbyWaiting -> {
                analytics.trackLobbyRoom(LobbyRoomState.JoinedLobby)
            }

            is ConferenceState.LobbyEntering -> {
                analytics.trackLobbyRoom(LobbyRoomState.EnteringCall)
            }

            else -> Unit // do nothing
        }
    }
}

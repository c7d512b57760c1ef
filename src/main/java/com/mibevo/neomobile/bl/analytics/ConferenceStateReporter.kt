/*
 * Turns conference state transitions into analytics calls by comparing each current conference
 * with the previous one. Reaching InCall counts as a reconnect success if the previous state was
 * Reconnecting. Otherwise it is reported as a join success plus the room type. On Finished, a
 * failed reconnect is tracked first when the conference was reconnecting and the result is an
 * error. Then either an end reason is logged, if the conference had joined at least once, or a
 * join failure otherwise.
 */
package com.mibevo.neomobile.bl.analytics

import analytics.Analytics
import events.ConferenceEndReason
import events.JoinResult
import events.ReconnectState
import events.RoomType
import app.flows.WithPrevious
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import mappers.toCallEndReason
import app.mibevo.Conference
import app.mibevo.ConferenceRoomType
import app.mibevo.ConferenceState
import app.mibevo.ExitReason
import app.mibevo.RoomTypeMapper

internal class ConferenceStateReporter(
    @Suppress("unused") private val scope: CoroutineScope,
    private val analytics: Analytics,
) : FlowCollector<WithPrevious<Conference>> {

    /**
     * Only InCall, Reconnecting and Finished produce events. On the first emission previous is
     * null, so an InCall there is treated as a fresh join.
     */
    override suspend fun emit(value: WithPrevious<Conference>) {
        val conference = value.current
        val previousConference = value.previous

        when (conference.state) {
            ConferenceState.InCall -> {
                val prevState = previousConference?.state
                if (prevState is ConferenceState.Reconnecting) {
                    analytics.trackReconnect(ReconnectState.Success)
                } else {
                    val result = JoinResult.Success
                    analytics.trackJoinResult(
                        roomPortal = conference.actualPortal,
                        portal = analytics.currentPortal,
                        result = result.label,
                    )
                    // A missing API, room or type, or any mapped value outside the four listed,
                    // falls through to the else branch and tracks no room type.
                    val roomType = conference.api?.room?.type?.let(RoomTypeMapper::fromSdkValue)
                    when (roomType) {
                        ConferenceRoomType.Topic -> analytics.trackRoomType(RoomType.Topic)
                        ConferenceRoomType.Legacy -> analytics.trackRoomType(RoomType.Legacy)
                        ConferenceRoomType.Personal -> analytics.trackRoomType(RoomType.Personal)
                        ConferenceRoomType.Scheduled -> analytics.trackRoomType(RoomType.Scheduled)
                        else -> Unit
                    }
                }
            }

            is ConferenceState.Reconnecting -> {
                analytics.trackReconnect(ReconnectState.Started)
            }

            is ConferenceState.Finished -> {
                val prevState = previousConference?.state
                if (prevState is ConferenceState.Reconnecting) {
                    // After reconnecting, a Finished result that is not an error reports no
                    // reconnect outcome at all.
                    val result = conference.state.result
                    when {
                        result.error -> analytics.trackReconnect(ReconnectState.Failed)
                        else -> Unit
                    }
                }

                if (conference.joinedAtLeastOnce) {
                    // Booted and a lost event server connection get their own reasons. Any other
                    // result is split by its error flag, so an error result gives UserDropped and
                    // a clean one gives UserLeft.
                    val result = when (conference.state.result) {
                        ExitReason.Booted -> ConferenceEndReason.KickedOut
                        ExitReason.EventServerConnectionLost -> ConferenceEndReason.EventServerFailure
                        else -> {
                            if (conference.state.result.error) {
                                ConferenceEndReason.UserDropped
                            } else {
                                ConferenceEndReason.UserLeft
                            }
                        }
                    }
                    analytics.logEvent(category = "Conf", action = "End", label = result.label)
                } else {
                    // Before any successful join, the exit reason is reported as the join result.
                    // Nothing is logged when toCallEndReason yields null.
                    val callEndReason = conference.state.result.toCallEndReason()
                    if (callEndReason != null) {
                        analytics.trackJoinResult(
                            roomPortal = conference.actualPortal,
                            portal = analytics.currentPortal,
                            result = callEndReason.label
                        )
                    }
                }
            }

            else -> Unit
        }
    }
}

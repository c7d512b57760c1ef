/*
 * Pairs a conference with a mute state, conference first, and passes both through unchanged.
 */
package app.mibevo.media

import app.mibevo.Conference
import app.mibevo.MuteState

object PlaybackStatePairFactory {
    operator fun invoke(conference: Conference, muteState: MuteState): Pair<Conference, MuteState> {
        return conference to muteState
    }
}

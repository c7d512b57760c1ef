/*
 * Pairs a conference with a conference matcher, conference first, without changing either.
 */
package app.mibevo.media

import app.mibevo.Conference
import app.mibevo.ConferenceMatcher

object ParticipantPairFactory {
    operator fun invoke(
        conference: Conference,
        stream: ConferenceMatcher
    ): Pair<Conference, ConferenceMatcher> = conference to stream
}

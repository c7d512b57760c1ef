/*
 * On every conference emission, reads the manager's current maximum stream count, logs it and
 * applies it as that room's video source limit.
 */
package app.mibevo.media

import app.logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.utils.LogLevel2
import app.mibevo.Conference
import app.logging.log

internal class VideoStreamLimitCollector(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceMediaManager,
) : FlowCollector<Conference> {
    override suspend fun emit(value: Conference) {
        val maxStreams = manager.getMaxStreamCount()

        Logger2.log(MibevoConferenceMediaManager, LogLevel2.Debug,
            "setMaxVideoStream = $maxStreams",
        )

        // Skipped when the conference has no api or no room.
        value.api?.room?.setMaxVideoSources(
            maxStreams,
        )
    }
}

package app.mibevo.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import logging.LogLevel
import app.mibevo.Conference
import util.log

internal class VideoStreamLimitCollector(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceMediaManager,
) : FlowCollector<Conference> {
    override suspend fun emit(value: Conference) {
        // The limit comes from manager state, not from the emitted conference.
        val maxStreams = manager.getMaxStreamCount()

        MibevoConferenceMediaManager.logger.log(
            LogLevel.Debug,
            "setMaxVideoStream = $maxStreams",
        )

        // Nothing is applied while the conference has no api or room.
        value.api?.room?.setMaxVideoSources(
            maxStreams,
        )
    }
}

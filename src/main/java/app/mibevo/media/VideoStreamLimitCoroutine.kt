/*
 * Collects the conference flow with VideoStreamLimitCollector, so the video source limit is
 * reapplied on each emission until the flow ends or is cancelled.
 */
package app.mibevo.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.mibevo.Conference

internal class VideoStreamLimitCoroutine(
    private val flow: Flow<Conference>,
    private val manager: MibevoConferenceMediaManager,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(
            collector = VideoStreamLimitCollector(
                scope = scope,
                manager = manager,
            ),
        )
    }
}

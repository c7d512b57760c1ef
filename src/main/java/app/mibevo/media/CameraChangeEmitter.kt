/*
 * Reacts to each camera change by moving the video store and remote feed sources from the previous
 * device to the current one. Repeated error reports for the same camera are counted in the
 * manager's lockDepth, and a different camera id resets that count to zero.
 */
package app.mibevo.media

import app.device.LocalCameraDevice
import app.flows.WithPrevious
import app.utils.LogLevel2
import app.logging.Logger2
import kotlinx.coroutines.flow.FlowCollector

class CameraChangeEmitter(private val outer: MibevoConferenceMediaManager) :
    FlowCollector<WithPrevious<LocalCameraDevice>> {
    override suspend fun emit(value: WithPrevious<LocalCameraDevice>) {
        val current = value.current
        val previous = value.previous
        Logger2.log(
            MibevoConferenceMediaManager,
            LogLevel2.Debug,
            "onLocalCameraChanged: current = $current, previous = $previous, retries = ${outer.lockDepth}"
        )
        if (current.id == previous?.id) {
            // Re-reports without an error return without touching lockDepth.
            if (!current.state.isError())
                return

            // Same camera re-reported: give up after three retries
            ++outer.lockDepth
            // Example starting from 0: error re-reports raise lockDepth to 1, 2 and 3, and each of
            // these re-adds the source. The fourth raises it to 4 and sets sharingState instead.
            if (outer.lockDepth > 3) {
                outer.sharingState.value = true
                return
            }
        } else
            outer.lockDepth = 0

        previous?.let {
            outer.videoStore.removeSource(it)
            outer.remoteFeed.removeSource(it)
        }
        outer.videoStore.addSource(current)
        outer.remoteFeed.addSource(current)
    }

}

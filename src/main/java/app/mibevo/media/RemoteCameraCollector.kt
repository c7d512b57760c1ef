/*
 * Keeps the manager's video source map, keyed by participant id, in step with remote camera
 * events, then signals that remote cameras changed.
 */
package app.mibevo.media

import app.device.MibevoRemoteCamera
import app.flows.trigger
import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.DeviceEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class RemoteCameraCollector(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceMediaManager
) : FlowCollector<MibevoRemoteCamera> {
    override suspend fun emit(camera: MibevoRemoteCamera) {
        Logger2.log(MibevoConferenceMediaManager, LogLevel2.Debug, "onRemoteCameraChanged: camera = $camera")
        // A Removed event drops the participant's entry. Any other state adds or replaces it, so
        // the map holds at most one camera per participant.
        if (camera.state == DeviceEvent.Removed) {
            manager.videoSourceById.remove(camera.participantId)
        } else {
            manager.videoSourceById[camera.participantId] = camera
        }
        // Fires for every event, even a removal of an id that is not in the map.
        manager.remoteCamerasChanged.trigger()
    }
}

/*
 * Feeds each camera change pair from the flow into a new CameraChangeEmitter bound to the shared
 * manager.
 */
package app.mibevo.media

import app.device.LocalCameraDevice
import app.flows.WithPrevious
import kotlinx.coroutines.flow.Flow

class CameraChangeCollector(
    private val flow: Flow<WithPrevious<LocalCameraDevice>>,
    private val outer: MibevoConferenceMediaManager
) {
    suspend fun collect() {
        flow.collect(CameraChangeEmitter(outer))
    }

}

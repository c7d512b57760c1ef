/*
 * Collects a remote camera flow until it ends, passing each camera to a RemoteCameraCollector that
 * updates the manager.
 */
package app.mibevo.media

import app.device.MibevoRemoteCamera
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class RemoteCameraCollectingJob(
    private val flow: Flow<MibevoRemoteCamera>,
    private val manager: MibevoConferenceMediaManager
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(RemoteCameraCollector(scope, manager))
    }
}

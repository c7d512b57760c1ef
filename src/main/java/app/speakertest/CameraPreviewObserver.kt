/*
 * Reacts to a blocked flag by swapping which camera flow a local preview renderer reads: either a
 * flow holding only the null camera, or the device manager's live camera flow.
 */
package app.speakertest

import androidx.lifecycle.Observer
import app.device.LocalCameraDevice
import app.device.MibevoLocalViewRenderer
import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.flow.MutableStateFlow

internal class CameraPreviewObserver(
    private val preview: MibevoLocalViewRenderer
) : Observer<Boolean> {
    override fun onChanged(isBlocked: Boolean) {
        if (isBlocked) {
            Logger2.log(MibevoLocalViewRenderer, LogLevel2.Debug, "detach")
            preview.cameraFlow.value = MutableStateFlow(LocalCameraDevice.nullCamera)
        } else {
            Logger2.log(MibevoLocalViewRenderer, LogLevel2.Debug, "attachLocalCamera")
            // Restores the manager's flow, which is the same one the fragment attaches when the
            // view is first bound.
            preview.cameraFlow.value = preview.localDevicesManager.getCameraFlow()
        }
    }
}

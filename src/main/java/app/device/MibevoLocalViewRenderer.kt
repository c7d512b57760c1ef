/*
 * Shows the local camera's video in a container view while that container is attached to a window.
 * On attach, a coroutine on the main dispatcher collects the latest inner flow set in cameraFlow.
 * For each new camera it hides the previous view, assigns the container to the camera unless it
 * was Removed, and records attachedCameraId so repeat emissions of the same camera are ignored. On
 * detach the coroutine is cancelled, and its finally block hides the view.
 */
package app.device

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.logging.log
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.DeviceEvent
import app.mibevo.sdk.SdkEndpointApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Attaches the video of the current [LocalCameraDevice] to [container] while the container
 * is attached to a window.
 *
 * @property [container] The ViewGroup where renderers should be attached
 */
class MibevoLocalViewRenderer(
    val localDevicesManager: LocalDevicesManager,
    private val endpointApi: SdkEndpointApi,
    private val container: ViewGroup) {

    companion object : LogTagged {
        override val logTag: String
            get() = "MibevoLocalViewRenderer"
    }

    /**
     * Collector of cameraFlow; while it is active, a second attach does not launch another
     * collector.
     */
    private var cameraJob: Job? = null
    /**
     * Id whose video fills the container; null or empty means there is nothing to hide.
     */
    private var attachedCameraId: String? = null
    /**
     * Setting a new inner flow switches tracking to it, because flatMapLatest drops the previous
     * inner flow.
     */
    val cameraFlow = MutableStateFlow<Flow<LocalCameraDevice>>(flowOf(LocalCameraDevice.nullCamera))

    init {

        // The listener only reports attaches that happen later, so a container that is already
        // attached must start tracking here.
        if (container.isAttachedToWindow) {
            startCameraTracking()
        }
        container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                startCameraTracking()
            }
            override fun onViewDetachedFromWindow(v: View) {
                // are we actually in a job yet?
                if (cameraJob != null && cameraJob!!.isActive) {
                    log(MibevoLocalViewRenderer, LogLevel2.Debug, "stopCameraTracking")
                    // Cancelling makes collect throw, so the finally block hides the view.
                    cameraJob?.cancel()
                }
            }
        })
    }

    private fun detachRenderer() {

        log(MibevoLocalViewRenderer, LogLevel2.Debug, "detachRenderer: id = $attachedCameraId")

        // hideView runs only after an assignment succeeded, not after a failed one or a Removed
        // camera.
        if (attachedCameraId.isNullOrEmpty()) {
            log(MibevoLocalViewRenderer, LogLevel2.Debug, "detachRenderer: skipped id = $attachedCameraId")
            return
        }

        attachedCameraId = null
        endpointApi.endpoint.hideView(container)
    }

    private fun startCameraTracking() {

        // Keeps tracking single: repeated attaches while the job runs do nothing.
        if (cameraJob != null && cameraJob!!.isActive) return

        log(MibevoLocalViewRenderer, LogLevel2.Debug, "startCameraTracking")

        cameraJob = GlobalScope.launch(Dispatchers.Main.immediate) {
            try {
                cameraFlow
                    .flatMapLatest { it }
                    .collect { camera ->

                        // Camera is already attached
                        if (attachedCameraId == camera.id && camera.state != DeviceEvent.Removed) return@collect

                        // Example: if "A" is attached and A arrives as Removed, the check above
                        // fails, the view is hidden here, and no reattach follows.
                        detachRenderer()

                        if (camera.state != DeviceEvent.Removed) {

                            log(MibevoLocalViewRenderer, LogLevel2.Debug, "attachRenderer: camera = $camera")

                            // On false the id stays null, so the next emission of this camera
                            // retries the assignment; on success the container's first child is
                            // stretched to fill it.
                            if (camera.assignViewToLocalCamera(endpointApi = endpointApi, view = container, isMirrored = true, isCropped = false)) {
                                attachedCameraId = camera.id
                                container.getChildAt(0).layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                )

                            }
                        }
                    }
            } finally {
                // the renderer is released whenever tracking ends
                detachRenderer()
            }
        }
    }
}

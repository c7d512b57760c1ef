package app.device

import android.view.View
import app.mibevo.DeviceEvent
import app.mibevo.sdk.SdkEndpointApi

/**
 *  Stand-in [LocalCameraDevice] used whenever no real camera is available.
 *  It has no device id and reports Removed, it renders through the virtual video
 *  source and its renderer methods throw.
 */
class MibevoVirtualCamera : LocalCameraDevice {
    override val id: String = ""
    override val state: DeviceEvent = DeviceEvent.Removed

    override fun equals(other: Any?): Boolean {
        // Every instance equals every other, so any two virtual cameras compare equal.
        if (other is MibevoVirtualCamera) return true
        return false
    }

    /**
     * Throws, so instances cannot serve as keys in hash-based collections.
     */
    override fun hashCode() = throw NullPointerException()

    override fun toString() = "MibevoVirtualCamera(id='$id')"

    override fun removeLocalRenderer(renderer: LocalRendererDevice) = throw NullPointerException ()

    override fun removeRemoteRenderer(renderer: MibevoRemoteRenderer) = throw NullPointerException ()

    override fun addRemoteRenderer(renderer: MibevoRemoteRenderer) = throw NullPointerException ()

    override fun assignViewToLocalCamera(endpointApi: SdkEndpointApi, view: View, isMirrored: Boolean, isCropped: Boolean): Boolean {
        // Renders through the endpoint's virtual video source rather than a device id.
        return endpointApi.endpoint.assignViewToVirtualVideoSource(view, null, isMirrored, isCropped)
    }

    override fun addLocalRenderer(renderer: LocalRendererDevice) = throw NullPointerException()

}

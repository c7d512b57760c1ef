/*
 * Wraps an SDK local camera as a LocalCameraDevice, forwarding every renderer add or remove
 * straight to the camera using the wrapper's inner renderer object. View binding goes through the
 * endpoint of the given SdkEndpointApi, passing this camera and both flags unchanged. Equality and
 * hashing rest on the state event and the wrapped camera.
 */
package app.device

import android.view.View
import app.mibevo.CameraPosition
import app.mibevo.CameraProfiles
import app.mibevo.DeviceEvent
import app.mibevo.sdk.SdkEndpointApi
import com.mibevo.MibevoClient.Device.LocalCamera

class InternalCamera(override val state: DeviceEvent, val camera: LocalCamera) : LocalCameraDevice {
    /**
     * A camera with a null id gets an empty id, so several such cameras can share the same id
     * value.
     */
    override val id: String = camera.id ?: ""
    /**
     * Positions missing from the profile map become CameraPosition.Unknown instead of null.
     */
    val position = CameraProfiles.profilesByPosition[camera.position] ?: CameraPosition.Unknown

    override fun addLocalRenderer(renderer: LocalRendererDevice) {
        camera.addToLocalRenderer(renderer.renderer)
    }

    override fun removeLocalRenderer(renderer: LocalRendererDevice) {
        camera.removeFromLocalRenderer(renderer.renderer)
    }

    override fun removeRemoteRenderer(remoteRenderer: MibevoRemoteRenderer) {
        camera.removeFromRemoteRenderer(remoteRenderer.renderer)
    }

    override fun addRemoteRenderer(remoteRenderer: MibevoRemoteRenderer) {
        camera.addToRemoteRenderer(remoteRenderer.renderer)
    }

    override fun assignViewToLocalCamera(endpointApi: SdkEndpointApi, view: View, value: Boolean, flag: Boolean): Boolean {
        return endpointApi.endpoint.assignViewToLocalCamera(view, camera, value, flag)
    }

    override fun toString(): String {
        return StringBuilder("MibevoInternalCamera(id=")
            .append(id)
            .append(", state=")
            .append(state)
            .append(')')
            .toString()
    }

    /**
     * id and position are left out because both derive from camera, so checking state and camera
     * covers them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InternalCamera) return false
        if (state != other.state) return false
        if (camera != other.camera) return false
        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + camera.hashCode()
        return result
    }
}

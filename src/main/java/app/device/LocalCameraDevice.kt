/*
 * Declares what a local camera must support beyond the common id and state: attaching and
 * detaching local and remote renderers, and binding an Android View to the camera through an SDK
 * endpoint with two flags, reporting the result as a Boolean. The companion provides one shared
 * instance that accepts every call without effect.
 */
package app.device

import android.view.View
import app.mibevo.DeviceEvent
import app.mibevo.sdk.SdkEndpointApi

interface LocalCameraDevice : MibevoDevice {
    fun removeLocalRenderer(renderer: LocalRendererDevice)

    fun removeRemoteRenderer(remoteRenderer: MibevoRemoteRenderer)

    fun addRemoteRenderer(remoteRenderer: MibevoRemoteRenderer)

    fun assignViewToLocalCamera(
        endpointApi: SdkEndpointApi,
        view: View,
        isMirrored: Boolean,
        isCropped: Boolean,
    ): Boolean

    fun addLocalRenderer(renderer: LocalRendererDevice)

    companion object {
        // Null-object camera: renderer calls do nothing, view binding returns false, and it
        // reports the Removed state with an empty id, so callers can hold it instead of a nullable
        // camera.
        val nullCamera: LocalCameraDevice = object : LocalCameraDevice {
            override fun removeLocalRenderer(renderer: LocalRendererDevice) { // no op
            }

            override fun removeRemoteRenderer(remoteRenderer: MibevoRemoteRenderer) { // no op
            }

            override fun addRemoteRenderer(remoteRenderer: MibevoRemoteRenderer) { // no op
            }

            override fun assignViewToLocalCamera(endpointApi: SdkEndpointApi, view: View, isMirrored: Boolean, isCropped: Boolean    ): Boolean {
                return false
            }

            override fun addLocalRenderer(renderer: LocalRendererDevice) { // no op
            }

            override val state: DeviceEvent = DeviceEvent.Removed
            override val id = ""

            override fun toString(): String {
                return "MibevoLocalCamera.Null"
            }
        }

    }

}

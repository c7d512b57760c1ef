/*
 * Maps each camera position to its SDK LocalCameraPosition; each constant registers itself in
 * CameraProfiles.profilesByPosition as the enum is first loaded.
 */
package app.mibevo

import com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraPosition

enum class CameraPosition(position: LocalCameraPosition) {
    Unknown(LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Unknown),
    Front(LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Front),
    Back(LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Back);

    companion object {}

    init {
        CameraProfiles.profilesByPosition.put(position, this)
    }
}

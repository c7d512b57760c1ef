/*
 * Keeps one shared, initially empty EnumMap from local camera position to CameraPosition.
 */
package app.mibevo

import com.mibevo.MibevoClient.Device.LocalCamera

import java.util.EnumMap

object CameraProfiles {
    val profilesByPosition : EnumMap<LocalCamera.LocalCameraPosition,CameraPosition> = EnumMap(LocalCamera.LocalCameraPosition::class.java)
}

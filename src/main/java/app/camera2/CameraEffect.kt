/*
 * Pairs each endpoint effect type with a blur intensity: Blur uses 6, None keeps the default 0.
 */
package app.camera2

import com.mibevo.MibevoClient.Endpoint.Endpoint

sealed class CameraEffect(val type: Endpoint.EndpointCameraEffectType, val intensity: Int = 0) {
    object BlurEffect : CameraEffect(Endpoint.EndpointCameraEffectType.MIBEVO_ENDPOINTCAMERAEFFECTTYPE_Blur, intensity = 6)
    object NoneEffect : CameraEffect(Endpoint.EndpointCameraEffectType.MIBEVO_ENDPOINTCAMERAEFFECTTYPE_None)
}

// Stand-in for CameraX's Camera2 interop (androidx.camera is not served by the registries): the
// Camera2 id and characteristics of a camera info, and capture request options kept on a builder.
package androidx.camera.camera2.interop

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import androidx.camera.core.CameraInfo
import androidx.camera.core.ImageAnalysis

interface Camera2CameraInfo {
    val cameraId: String
    fun <T> getCameraCharacteristic(key: CameraCharacteristics.Key<T>): T?

    companion object {
        /** A camera info of the stand-in provider is its own Camera2 info. */
        @JvmStatic
        fun from(info: CameraInfo): Camera2CameraInfo = info as Camera2CameraInfo
    }
}

object Camera2Interop {
    class Extender(private val builder: ImageAnalysis.Builder) {
        fun <T : Any> setCaptureRequestOption(key: CaptureRequest.Key<T>, value: T): Extender {
            builder.captureRequestOptions[key] = value
            return this
        }
    }
}

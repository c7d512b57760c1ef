/*
 * Reads the Camera2 characteristics of one CameraX camera and turns them into the video modes it
 * can stream. Construction reads every field at once. The stream configuration map is required and
 * throws if absent, while other keys fall back to zero, false or empty arrays.
 * iterateVideoCapabilities walks the map's output formats and keeps only YUV_420_888 sizes with no
 * stall. For each auto-exposure fps range it emits one VideoCapability, converting fps to frame
 * intervals in nanoseconds and clamping to the size's minimum frame duration.
 */
package com.mibevo.lmi.camera

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Range
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.core.CameraInfo
import com.mibevo.lmi.utils.orEmpty
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class VideoCharacteristics(val info: CameraInfo) {
    val info2: Camera2CameraInfo = Camera2CameraInfo.from(info)

    /**
     * Throws IllegalStateException naming the key when the camera reports no value, whereas
     * getOrNull passes the null through.
     */
    private fun <T> get(key: CameraCharacteristics.Key<T>): T =
        info2.getCameraCharacteristic(key) ?: error("${key.name} missing")

    private fun <T> getOrNull(key: CameraCharacteristics.Key<T>): T? =
        info2.getCameraCharacteristic(key)

    val configMap: StreamConfigurationMap = get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
    val lensFacing = getOrNull(CameraCharacteristics.LENS_FACING) ?: 0
    val flashAvailable = getOrNull(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false
    val sensorOrientation = getOrNull(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
    val autoFocusModes: IntArray = getOrNull(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES).orEmpty()
    val autoExposureFpsRanges: Array<Range<Int>> =
        getOrNull(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES) ?: emptyArray()
    val opticalStabilization: IntArray =
        getOrNull(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION).orEmpty()
    val digitalStabilization: IntArray =
        getOrNull(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES).orEmpty()
    /**
     * This is evaluated on every access rather than at construction, and it throws if the camera
     * lists no capabilities.
     */
    val hasMonochromeCapability
        get() =
            get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
                .orEmpty()
                .contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MONOCHROME)

    /**
     * The flow is cold, so nothing is read until collection, and the loops run again for each
     * collector.
     */
    fun iterateVideoCapabilities(): Flow<VideoCapability> = flow {
        for (format in configMap.outputFormats.orEmpty()) {
            // We support I420 only at the moment
            if (format != ImageFormat.YUV_420_888) continue
            val formatName = pixelFormatToString(format) ?: continue
            val sizes = configMap.getOutputSizes(format) ?: emptyArray()
            for (size in sizes) {
                // Only modes with zero stall duration are considered.
                if (configMap.getOutputStallDuration(format, size) > 0) continue
                val minFrameDuration = configMap.getOutputMinFrameDuration(format, size)
                for (fpsRange in autoExposureFpsRanges) {
                    // The interval bounds are inverted from the fps bounds. A 15..30 fps range
                    // gives fpsMin 33333333 ns from the upper bound and fpsMax 66666666 ns from
                    // the lower bound.
                    var fpsMin = TimeUnit.SECONDS.toNanos(1L) / fpsRange.upper
                    val fpsMax = TimeUnit.SECONDS.toNanos(1L) / fpsRange.lower
                    // Clamp to min frame duration if there is one.
                    if (minFrameDuration > 0) {
                        // If minFrameDuration is larger than fpsMax, the entire fps range is
                        // unsupported and is skipped.
                        if (fpsMax < minFrameDuration) continue
                        // With a minimum frame duration of 50000000 ns, the 15..30 range is kept
                        // but its shortest interval rises to 50000000. A duration above 66666666
                        // would skip the range.
                        if (fpsMin < minFrameDuration) {
                            fpsMin = minFrameDuration
                        }
                    }
                    emit(
                        VideoCapability(
                            width = size.width,
                            height = size.height,
                            format = formatName,
                            minFrameInterval = fpsMin,
                            maxFrameInterval = fpsMax,
                        )
                    )
                }
            }
        }
    }
}

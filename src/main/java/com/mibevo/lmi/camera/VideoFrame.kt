/*
 * Wraps a CameraX ImageProxy together with its orientation. Size and timestamp are read through to
 * the proxy on each access, while the format name and plane wrappers are computed once at
 * construction.
 */
package com.mibevo.lmi.camera

import androidx.camera.core.ImageProxy

internal class VideoFrame(
    val imageProxy: ImageProxy,
    val orientation: Int,
    val orientationRelativeToInterface: Int,
) {
    var mirrored = false
        private set

    /**
     * Null when the proxy's format is not in the pixel format table.
     */
    val format = pixelFormatToString(imageProxy.format)

    val height: Int get() = imageProxy.height

    val width: Int get() = imageProxy.width

    val timestamp: Long get() = imageProxy.imageInfo.timestamp

    val planes: Array<VideoFramePlane> = imageProxy.planes.map { VideoFramePlane(it) }.toTypedArray()

    /**
     * Closes the proxy so CameraX can reuse the image, and any exception thrown while closing is
     * swallowed.
     */
    fun release() {
        try {
            imageProxy.close()
        } catch (ex: Throwable) {
            // Failures while closing are ignored.
        }
    }
}

/*
 * Reads a proxy plane's buffer, row stride and pixel stride once, at construction, for
 * VideoFrame's plane array.
 */
package com.mibevo.lmi.camera

import androidx.camera.core.ImageProxy
import java.nio.ByteBuffer

internal class VideoFramePlane(plane: ImageProxy.PlaneProxy) {
    val buffer: ByteBuffer = plane.buffer

    val rowStride = plane.rowStride

    val pixelStride = plane.pixelStride
}

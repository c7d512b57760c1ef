/*
 * Turns a captured screen Image into an RGBA VideoFrame. The first plane is copied into a bitmap
 * widened for row padding, a region is cropped onto a second black-filled bitmap, and that
 * bitmap's pixels become the frame bytes.
 */
package app.mibevo.screenshare

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.Image
import video.VideoFormat
import video.VideoFrame
import java.nio.ByteBuffer

fun DeviceScreenShareSource.buildFrameCoroutine(
    image: Image
): VideoFrame {
    val imagePlane = image.planes[0]

    // Row stride may include padding, so the bitmap is widened to cover whole rows.
    val pixelStride = imagePlane.pixelStride
    // Example: width 100, pixel stride 4 and row stride 416 give 100 + (416 - 400) / 4 = 104
    // columns.
    val bitmapWidth = image.width + (imagePlane.rowStride - pixelStride * image.width) / pixelStride

    val bitmap = obtainBitmap("step1", bitmapWidth, image.height)
    bitmap.copyPixelsFromBuffer(imagePlane.buffer)

    val shareBounds = boundsInfo.run {
        // Stored bounds are used only in split-screen mode and only when non-empty.
        if (splitScreen && screenShareBounds.isEmpty().not()) {
            screenShareBounds
        } else {
            // This width works out to image.width, so the padding columns are left out of the
            // crop.
            Rect(0, 0, bitmapWidth.minus(bitmapWidth.minus(image.width)), image.height)
        }
    }

    val outBitmap = obtainBitmap("step2", shareBounds.width(), shareBounds.height())
    Canvas(outBitmap).apply {
        this.drawColor(Color.BLACK)
        drawBitmap(
            bitmap,
            shareBounds,
            Rect(0, 0, shareBounds.width(), shareBounds.height()),
            null
        )
    }

    val frameWidth = outBitmap.width
    val frameHeight = outBitmap.height
    val format = VideoFormat.RGBA
    val buffer = ByteBuffer.allocate(outBitmap.byteCount)
    outBitmap.copyPixelsToBuffer(buffer)
    return VideoFrame(frameWidth, frameHeight, buffer.array(), format)
}

/*
 * Holds one frame's width, height, pixel bytes (which may be null) and format.
 */
package video

class VideoFrame(
    val width: Int,
    val height: Int,
    val data: ByteArray?,
    val format: VideoFormat
)

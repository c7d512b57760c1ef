package app.mibevo.screenshare

import android.media.ImageReader

/**
 * Tells [source] that the image reader holds a new screen image, so its loop sends a frame.
 */
class ReaderListener(private val source: DeviceScreenShareSource) : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) {
        source.readySignals.trySend(true)
    }
}

package app.mibevo.screenshare

import android.media.ImageReader

/**
 * The listener of the reader made together with a new virtual display: it tells [source] that a
 * new screen image is ready, so its loop sends a frame.
 */
class FallbackReaderListener(private val source: DeviceScreenShareSource) : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) {
        source.readySignals.trySend(true)
    }
}

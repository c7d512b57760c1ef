/*
 * Captures the device screen through MediaProjection into an ImageReader surface and forwards each
 * captured image as a VideoFrame to the session's video sink. sendBoundsInfo must run first: it
 * asks for capture permission through the session state channel, waits for the keep-alive service
 * to reach the foreground, and then stores the projection. sendImageFrame then loops, selecting
 * between bounds updates, which rebuild or resize the virtual display and reader, and ready
 * signals, where a true value triggers one frame send. Both channels are conflated, so only the
 * newest pending value is kept. When the loop ends, the display, cached bitmaps and projection are
 * released.
 */
package app.mibevo.screenshare

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.getSystemService
import androidx.core.graphics.createBitmap
import app.extensions.getScreenSize
import app.keepalive.KeepAliveManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.withIndex
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import app.utils.LogLevel2
import app.utils.LogTagged
import app.logging.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.screenshare.ScreenShareArgs
import app.screenshare.ScreenShareBoundsInfo
import app.mibevo.SessionState
import video.VideoFrame
import video.VirtualVideoStream
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext

class DeviceScreenShareSource : ScreenShareHandler, KoinComponent {
    lateinit var imageReader: ImageReader
    lateinit var virtualDisplay: VirtualDisplay
    var boundsInfo: ScreenShareBoundsInfo = ScreenShareBoundsInfo.EMPTY
    lateinit var projection: MediaProjection
    val handler = Handler(Looper.getMainLooper())
    /**
     * Conflated, so a newer signal overwrites one not yet received; onBoundsInfoChanged relies on
     * this to replace a pending true with false.
     */
    val readySignals = Channel<Boolean>(Channel.CONFLATED)
    val boundsChannel = Channel<ScreenShareBoundsInfo>(Channel.CONFLATED)

    /**
     * The isInitialized checks let this run even when no bounds update has arrived yet, for
     * example when the loop is cancelled straight away.
     */
    fun releaseDisplay() {
        if (::imageReader.isInitialized) {
            imageReader.close()
        }
        if (::virtualDisplay.isInitialized) {
            virtualDisplay.release()
        }
    }

    override suspend fun sendBoundsInfo(args: ScreenShareArgs) {
        log(Companion, LogLevel2.Debug, "prepare: requesting permissions")
        val projectionManager = args.context.getSystemService<MediaProjectionManager>()
        if (projectionManager == null) {
            log(Companion, LogLevel2.Warning, "prepare: media projection manager is missing")
            args.scope.cancel()
            return
        }
        val intent = projectionManager.createScreenCaptureIntent()
        // Suspends until the UI resumes the continuation carried in the state; a null result,
        // meaning capture was refused, ends this call with the exception below.
        val result = suspendCancellableCoroutine<Intent?> { response ->
            args.channel.value = SessionState.RequestingPermissions(intent, response)
        } ?: throw IllegalStateException("permissions rejected")
        // On newer Android versions the platform expects a foreground service to be running before
        // a media projection is obtained, so this waits for it.
        val service = keepAlive.service
        if (service != null && !service.isForeground.get()) {
            service.awaitForeground()
        }
        projection = projectionManager.getMediaProjection(Activity.RESULT_OK, result)
    }

    val keepAlive by inject<KeepAliveManager>()

    override suspend fun sendImageFrame(args: ScreenShareArgs) {
        log(Companion, LogLevel2.Debug, "startProcessingLoop")

        val boundsFlow = ScreenShareBoundsInfo.track().withIndex()

        // UNDISPATCHED starts collecting at once, before the select loop below; the first bounds
        // value is forwarded immediately, and each later one waits one second first.
        args.scope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            boundsFlow.collect { (index, info) ->
                // only the first bounds update is passed on without a delay
                if (index > 0) {
                    delay(1000)
                }
                boundsChannel.trySend(info)
            }
        }

        val callback = object : MediaProjection.Callback() {
            // A projection stopped from outside cancels the whole scope, which ends the loop and
            // runs the finally block.
            override fun onStop() {
                args.scope.cancel()
            }
        }

        try {
            projection.registerCallback(callback, handler)
            while (coroutineContext.isActive) {
                select<Unit> {
                    boundsChannel.onReceive {
                        onBoundsInfoChanged(args, it)
                    }
                    readySignals.onReceive {
                        if (it) {
                            sendFrame(args)
                        }
                    }
                }
            }
        } finally {
            // The display and reader are released before the projection is stopped.
            releaseDisplay()
            bitmapCache.clear()
            projection.unregisterCallback(callback)
            projection.stop()
        }
    }

    private suspend fun onBoundsInfoChanged(
        args: ScreenShareArgs,
        info: ScreenShareBoundsInfo
    ) {
        log(Companion, LogLevel2.Debug, "onBoundsInfoChanged: info = $info")

        boundsInfo = info
        // Drops any pending true signal, so the reader that is about to be replaced does not
        // trigger a frame send.
        readySignals.send(false)

        val density = args.context.resources.configuration.densityDpi
        val size = Point()
        args.context.getScreenSize(size)

        // On API 34 and above an existing display is kept: it is pointed at the new reader's
        // surface first and only then is the old reader closed and the display resized. Otherwise,
        // and on the first call, both the display and the reader are created anew.
        if (::virtualDisplay.isInitialized && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // At most two images may be held at once, so each acquired image has to be closed
            // before later ones can be taken.
            val reader = ImageReader.newInstance(size.x, size.y, PixelFormat.RGBA_8888, 2)
            reader.setOnImageAvailableListener(ReaderListener(this), handler)
            virtualDisplay.setSurface(reader.surface)
            if (::imageReader.isInitialized) {
                imageReader.close()
            }
            imageReader = reader
            virtualDisplay.resize(size.x, size.y, density)
        } else {
            releaseDisplay()
            val reader = ImageReader.newInstance(size.x, size.y, PixelFormat.RGBA_8888, 2)
            imageReader = reader
            reader.setOnImageAvailableListener(FallbackReaderListener(this), handler)
            virtualDisplay = projection.createVirtualDisplay(
                args.video.displayName,
                size.x,
                size.y,
                density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC or DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.surface,
                null,
                handler
            )
        }
    }

    val bitmapCache = HashMap<String, Bitmap>()

    // obtain a bitmap that matches the [id] and size.
    fun obtainBitmap(id: String, width: Int, height: Int): Bitmap {
        val buffer = bitmapCache[id]
        if (buffer == null || buffer.width != width || buffer.height != height) {
            val bitmap = createBitmap(width, height)
            bitmapCache[id] = bitmap
            return bitmap
        }
        return buffer
    }

    private suspend fun sendFrame(args: ScreenShareArgs) {
        val reader = imageReader
        // acquireLatestImage gives null when no new image is ready; in that case nothing is sent.
        val image = reader.acquireLatestImage() ?: return

        // use closes the image once the frame has been sent, which frees a slot in the reader. The
        // frame itself is built on Dispatchers.Default, off the main-thread handler.
        image.use {
            val frame = withContext(Dispatchers.Default) { buildFrame(image) }
            with(args) {
                log(VirtualVideoStream, LogLevel2.Debug, "sendFrame: id = ${video.id}")
                video.sink.send(frame)
            }
        }
    }

    private suspend fun buildFrame(image: Image): VideoFrame {
        return buildFrameCoroutine(image)
    }

    companion object : LogTagged.LogTagBase("DeviceScreenShareSource")

}

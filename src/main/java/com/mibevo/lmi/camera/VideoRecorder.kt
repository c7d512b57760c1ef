/*
 * Runs one CameraX camera on behalf of native code, identified by a handle. Construction finds the
 * camera whose id equals deviceId and derives its name, facing and torch support. start launches a
 * worker coroutine in VideoManager.scope. The worker builds an ImageAnalysis use case with Camera2
 * capture options and binds it to the lifecycle on the main thread. Frames are queued through a
 * channel, and each is passed to native code with a combined rotation. videoState is guarded by
 * synchronized(this), and torch requests go through a StateFlow that the worker applies once the
 * camera is bound.
 */
package com.mibevo.lmi.camera

import android.content.Context
import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.util.Size
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import com.mibevo.lmi.LogLevel
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.printLogMessage
import com.mibevo.lmi.utils.CustomLifecycleOwner
import com.mibevo.lmi.utils.collectInScope
import com.mibevo.lmi.utils.trackDisplayRotation
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.math.abs

class VideoRecorder(
  private val context: Context,
  private val deviceId: String,
  private val nativeHandle: Long
) {

  /**
   * Being a data class, equality compares all four fields, which start relies on to skip
   * restarting with identical settings.
   */
  data class StartArgs(
    val format: String,
    val width: Int,
    val height: Int,
    val frameInterval: Long
  )

  class VideoState(
    val job: Job,
    val args: StartArgs
  )

  private external fun nativeFrameReceived(handle: Long, frame: VideoFrame?)

  private external fun nativeNotifyError(handle: Long, message: String)

  private external fun nativeNotifyDisconnected(handle: Long)

  internal val provider: ProcessCameraProvider = globalProvider

  internal val lifecycle = CustomLifecycleOwner()

  /**
   * Read and written only inside synchronized(this) in start and stop.
   */
  private var videoState: VideoState? = null

  /**
   * Written by setTorchMode at any time; a value set before start is held and applied after the
   * worker binds the camera.
   */
  private val cameraTorchMode = MutableStateFlow(CameraTorchMode.Off)

  /**
   * Never filled, so getPictureCapabilities always returns an empty array.
   */
  private val pictureCapabilities = emptyArray<VideoCapability>()

  internal val characteristics: VideoCharacteristics

  private val cameraPosition: CameraPosition

  val torchAvailable: Boolean
  val facing: Int
  val name: String

  private fun createImageAnalysis(args: StartArgs): ImageAnalysis {
    // When the sensor rotation is 90 or 270, width and height are swapped for the target size, e.g. 1280x720 is
    // requested as 720x1280.
    val rotation = characteristics.info.sensorRotationDegrees % 180
    val targetSize = if (rotation == 0)
      Size(args.width, args.height) else Size(args.height, args.width)

    // With STRATEGY_BLOCK_PRODUCER the camera waits instead of dropping frames once six images are
    // held unclosed, so every delivered ImageProxy must eventually be closed.
    val builder = ImageAnalysis.Builder()
      .setImageQueueDepth(6)
      .setBackpressureStrategy(ImageAnalysis.STRATEGY_BLOCK_PRODUCER)
      .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
      .setTargetResolution(targetSize)

    val extender = Camera2Interop.Extender(builder)
    extender.setCaptureRequestOption(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
    extender.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
    extender.setCaptureRequestOption(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO)

    // The stream-configuration lookup uses the unswapped requested size; args.frameInterval is in
    // nanoseconds, e.g. 33_333_333 gives 30 fps below.
    val outputSize = Size(args.width, args.height)
    // Requested frames per second
    val frameInterval = (TimeUnit.SECONDS.toNanos(1) / args.frameInterval).toInt()

    val pixelFormat = pixelFormatFromString(args.format)
    val minDuration = characteristics.configMap.getOutputMinFrameDuration(pixelFormat, outputSize)
    // Clamps the requested interval to the shortest the stream allows, e.g. request 16_666_666
    // with minimum 33_333_333 gives 33_333_333.
    val frameDuration = maxOf(args.frameInterval, minDuration)

    // Range whose upper bound is closest to the requested fps, preferring the lowest lower bound
    val bestRange = characteristics.autoExposureFpsRanges
      .groupBy { abs(it.upper - frameInterval) }
      .entries
      .minByOrNull { it.key }
      ?.value
      ?.minByOrNull { it.lower }

    // Example: ranges [15,30], [30,30] and [7,60] at 30 fps group as distance 0 → [15,30],[30,30]
    // and distance 30 → [7,60]. [15,30] wins. A fixed sensor frame duration is used only when no
    // AE range exists.
    if (bestRange != null) {
      extender.setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, bestRange)
    } else if (minDuration != 0L) {
      extender.setCaptureRequestOption(CaptureRequest.SENSOR_FRAME_DURATION, frameDuration)
    }

    // Continuous-video focus is preferred over auto; if neither is listed, no AF mode is set.
    if (CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO in characteristics.autoFocusModes) {
      extender.setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
    } else if (CaptureRequest.CONTROL_AF_MODE_AUTO in characteristics.autoFocusModes) {
      extender.setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)
    }

    // With optical stabilization on, digital video stabilization is explicitly turned off. Digital
    // stabilization is used only when optical is unavailable.
    if (CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON in characteristics.opticalStabilization) {
      extender.setCaptureRequestOption(
        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON
      )
      extender.setCaptureRequestOption(
        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF
      )
    } else if (CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON in characteristics.digitalStabilization) {
      extender.setCaptureRequestOption(
        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON
      )
    }

    return builder.build()
  }

  private fun handleImageReceived(image: ImageProxy, rotation: Int) {
    val orientation = characteristics.info.sensorRotationDegrees
    // Combine sensor orientation with display rotation; front cameras are mirrored
    val adjustedRotation = when (cameraPosition) {
      // Adding 720 keeps the sum non-negative, e.g. front sensor rotation 270, rotation 90 gives
      // 0; back 90, rotation 0 gives 270.
      CameraPosition.Front -> (720 - orientation - rotation) % 360
      else -> (rotation - orientation + 360) % 360
    }
    val newImage = VideoFrame(image, adjustedRotation, adjustedRotation)
    nativeFrameReceived(nativeHandle, newImage)
  }

  /**
   * Despite the name, the image is normally queued. It is closed here only when trySend fails
   * because the buffer is full or the channel is already closed, which returns the buffer to
   * CameraX.
   */
  private fun closeRejectedImage(imageChannel: Channel<ImageProxy>, image: ImageProxy) {
    val result = imageChannel.trySend(image)

    if (result.isFailure) {
      try {
        image.close()
      } catch (e: Throwable) {
        // Failures while closing a dropped image are ignored
      }
    }
  }

  /**
   * Runs until cancelled or until an exception; the loop below never ends by itself because the
   * channel is closed only in finally.
   */
  private suspend fun worker(scope: CoroutineScope, args: StartArgs) {
    val imageChannel = Channel<ImageProxy>(Channel.BUFFERED)
    val imageAnalysis = createImageAnalysis(args)

    imageAnalysis.setAnalyzer(Dispatchers.Main.asExecutor()) { image ->
      closeRejectedImage(imageChannel, image)
    }

    try {
      // The suspending stateIn waits for the first rotation, so displayRotation.value is set
      // before any frame is handled.
      val displayRotation = context.trackDisplayRotation().stateIn(scope)

      withContext(Dispatchers.Main) {
        // CameraX binding must happen on the main thread. Torch changes are applied through the
        // Camera returned by this bind.
        provider.bindToLifecycle(lifecycle, characteristics.info.cameraSelector, imageAnalysis)
      }.also {
        cameraTorchMode.collectInScope(scope) { state ->
          it.cameraControl.enableTorch(state.enabled)
        }
      }

      for (image in imageChannel) {
        handleImageReceived(image, displayRotation.value)
      }
    } finally {
      // After the unbind is handed to the main thread, the channel is closed. Any late frame from
      // the analyzer then fails trySend and is closed by closeRejectedImage.
      unbindImageAnalysis(imageAnalysis)
      releasePendingImages(imageChannel)
    }
  }

  private fun unbindImageAnalysis(imageAnalysis: ImageAnalysis) {
    Scheduler.runOnMainThread {
      try {
        provider.unbind(imageAnalysis)
      } catch (e: Exception) {
        printLogMessage(LogLevel.Error, "$logTag: unbind failed\n${e.message}\n${Log.getStackTraceString(e)}")
      }
    }
  }

  private fun releasePendingImages(imageChannel: Channel<ImageProxy>) {
    // A closed channel still yields its buffered images through tryReceive until empty, so each
    // pending image is closed here.
    imageChannel.close()
    var image = imageChannel.tryReceive()

    while (image.isSuccess) {
      val data = image.getOrNull() ?: break

      try {
        data.close()
      } catch (e: Throwable) {
        // Failures while closing a pending image are ignored
      } finally {
        image = imageChannel.tryReceive()
      }
    }
  }

  init {
    printLogMessage(LogLevel.Info, "$logTag: init: deviceId = $deviceId")
    val allCharacteristics = provider.availableCameraInfos.map { VideoCharacteristics(it) }
    // indexOfFirst gives -1 when no id matches, getOrNull then yields null, and construction
    // fails.
    characteristics = allCharacteristics.getOrNull(
      allCharacteristics.indexOfFirst { it.info2.cameraId == deviceId })
      ?: throw IllegalArgumentException("init: camera not found, deviceId = $deviceId")

    // Without showAllSupportedCameras, distinctBy on lensFacing keeps a single camera per facing,
    // so the name stays the bare position.
    val positionGroup = allCharacteristics.asSequence()
      .filter { it.lensFacing == characteristics.lensFacing }
      .distinctBy { if (!showAllSupportedCameras) it.lensFacing else it }
      .toList()
    // Position of this camera among the cameras with the same lens facing
    val index = positionGroup.asSequence().takeWhile { it.info2.cameraId != deviceId }.count()

    cameraPosition = CameraPosition.fromAndroid(characteristics.lensFacing)
    facing = cameraPosition.jniValue
    torchAvailable = characteristics.info.hasFlashUnit()
    // Example: two back cameras listed with deviceId second gives index 1 and a name of the
    // position followed by 2.
    name = when (positionGroup.size <= 1) {
      true -> cameraPosition.toString()
      false -> "${cameraPosition} ${index + 1}"
    }
  }

  /**
   * Returns true on every path. Identical args with a live state keep the running worker.
   * Otherwise the old job is cancelled without waiting, so its cleanup can overlap the new
   * worker's startup.
   */
  fun start(
    format: String,
    width: Int,
    height: Int,
    frameInterval: Long
  ): Boolean {
    printLogMessage(
      LogLevel.Info,
      "$logTag: start: format = $format, width = $width, height = $height, frameInterval = $frameInterval"
    )

    val args = StartArgs(format, width, height, frameInterval)
    synchronized(this) {
      videoState?.apply {
        if (this.args == args) {
          return true
        }
        job?.cancel()
      }

      val job = VideoManager.scope.launch {
        printLogMessage(LogLevel.Debug, "$logTag: worker started")
        try {
          worker(this, args)
        } catch (e: CancellationException) {
          printLogMessage(LogLevel.Debug, "$logTag: worker finished")
        } catch (e: Exception) {
          printLogMessage(LogLevel.Error, "$logTag: worker crashed\n${e.message}\n${Log.getStackTraceString(e)}")
          nativeNotifyError(nativeHandle, e.message ?: "")
        }
      }
      videoState = VideoState(job, args)
      return true
    }
  }

  fun stop() {
    printLogMessage(LogLevel.Info, "$logTag: stop")
    // Calling stop with no running worker only clears an already null state.
    synchronized(this) {
      videoState?.job?.cancel()
      videoState = null
    }
  }

  fun setTorchMode(value: Int) {
    cameraTorchMode.value = CameraTorchMode.fromJniValue(value)
  }

  /**
   * Reports the camera's current torch state from CameraX, which may differ from the last value
   * passed to setTorchMode.
   */
  fun getTorchMode(): Int {
    return CameraTorchMode.fromAndroidValue(
      characteristics.info.torchState.value
    ).jniValue
  }

  fun getVideoCapabilities(): Array<VideoCapability> =
    runBlocking { characteristics.iterateVideoCapabilities().toList().toTypedArray() }

  fun getPictureCapabilities(): Array<VideoCapability> = pictureCapabilities

  companion object : Loggable.Tag("VideoRecorder")
}

// Stand-in for CameraX core (androidx.camera is not served by the registries), with the members
// that the SDK's camera peers (com.mibevo.lmi.camera) call. The stand-in device has no camera, so
// a provider lists no camera infos and nothing is ever bound or analysed.
package androidx.camera.core

import android.util.Size
import androidx.lifecycle.LiveData
import com.google.common.util.concurrent.ListenableFuture
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/**
 * Built straight from a lens facing in this stub, unlike CameraX, whose selectors come from
 * CameraSelector.Builder or its DEFAULT_BACK_CAMERA and DEFAULT_FRONT_CAMERA constants and have no
 * public constructor.
 */
class CameraSelector(val lensFacing: Int?) {
    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
        const val LENS_FACING_EXTERNAL = 2
    }
}

object TorchState {
    const val OFF = 0
    const val ON = 1
}

interface CameraInfo {
    val sensorRotationDegrees: Int
    val cameraSelector: CameraSelector
    val torchState: LiveData<Int>
    fun hasFlashUnit(): Boolean
}

interface CameraControl {
    fun enableTorch(torch: Boolean): ListenableFuture<Void>
}

interface Camera {
    val cameraControl: CameraControl
    val cameraInfo: CameraInfo
}

interface ImageInfo {
    val timestamp: Long
}

interface ImageProxy : AutoCloseable {
    val format: Int
    val width: Int
    val height: Int
    val imageInfo: ImageInfo
    val planes: Array<PlaneProxy>
    override fun close()

    interface PlaneProxy {
        val buffer: ByteBuffer
        val rowStride: Int
        val pixelStride: Int
    }
}

abstract class UseCase

class ImageAnalysis private constructor(
    val imageQueueDepth: Int,
    val backpressureStrategy: Int,
    val outputImageFormat: Int,
    val targetResolution: Size?,
) : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    var analyzer: Analyzer? = null
        private set
    var executor: Executor? = null
        private set

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    class Builder {
        private var imageQueueDepth = 6
        private var backpressureStrategy = STRATEGY_KEEP_ONLY_LATEST
        private var outputImageFormat = OUTPUT_IMAGE_FORMAT_YUV_420_888
        private var targetResolution: Size? = null
        /** The Camera2 capture request options that Camera2Interop.Extender set. */
        val captureRequestOptions = LinkedHashMap<Any, Any>()

        fun setImageQueueDepth(depth: Int) = apply { imageQueueDepth = depth }
        fun setBackpressureStrategy(strategy: Int) = apply { backpressureStrategy = strategy }
        fun setOutputImageFormat(format: Int) = apply { outputImageFormat = format }
        fun setTargetResolution(resolution: Size) = apply { targetResolution = resolution }
        fun build() = ImageAnalysis(imageQueueDepth, backpressureStrategy, outputImageFormat, targetResolution)
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
        const val STRATEGY_BLOCK_PRODUCER = 1
        const val OUTPUT_IMAGE_FORMAT_YUV_420_888 = 1
    }
}

/**
 * Holds only the minimum logging level in this stub, whereas the CameraX config also carries the
 * camera factory and executors that Camera2Config supplies.
 */
class CameraXConfig private constructor(val minimumLoggingLevel: Int) {
    class Builder private constructor(private var minimumLoggingLevel: Int) {
        fun setMinimumLoggingLevel(level: Int) = apply { minimumLoggingLevel = level }
        fun build() = CameraXConfig(minimumLoggingLevel)

        companion object {
            @JvmStatic
            fun fromConfig(config: CameraXConfig) = Builder(config.minimumLoggingLevel)
        }
    }

    companion object {
        @JvmStatic
        fun defaultConfig() = CameraXConfig(android.util.Log.DEBUG)
    }
}

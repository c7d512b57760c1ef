// Stand-in for CameraX's ProcessCameraProvider (androidx.camera is not served by the registries).
// The stand-in device has no camera: the provider lists no camera infos, and binding a use case
// fails as CameraX does when no camera matches the selector.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraXConfig
import androidx.camera.core.UseCase
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    val availableCameraInfos: List<CameraInfo> = emptyList()

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        throw IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case")
    }

    /** Nothing is ever bound, so there is nothing to unbind. */
    fun unbind(vararg useCases: UseCase) = Unit

    companion object {
        private var config: CameraXConfig? = null
        private val instance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun configureInstance(cameraXConfig: CameraXConfig) {
            check(config == null) { "CameraX has already been configured" }
            config = cameraXConfig
        }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            ResolvableFuture.create<ProcessCameraProvider>().apply { set(instance) }
    }
}

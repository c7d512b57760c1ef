// Stand-in for CameraX's Camera2 configuration (androidx.camera is not served by the registries).
package androidx.camera.camera2

import androidx.camera.core.CameraXConfig

object Camera2Config {
    @JvmStatic
    fun defaultConfig(): CameraXConfig = CameraXConfig.defaultConfig()
}

/*
 * Keeps the list of camera IDs that CameraX reports and tells native code, through a handle, when
 * that list is refreshed. The companion's init configures the process camera provider with logging
 * at warning level, and it runs before the first instance's provider field calls getInstance. Each
 * instance also awaits the provider in a shared background scope and stores it in globalProvider.
 * Starting the detector runs one enumeration job, which filters the cameras, replaces the devices
 * array and then calls the native change hook.
 */
package com.mibevo.lmi.camera

import android.content.Context
import android.util.Log
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import com.mibevo.lmi.LogLevel
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.printLogMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class VideoManager(context: Context, private val nativeHandle: Long) {
    companion object : Loggable.Tag("VideoManager") {
        /**
         * The supervisor job keeps one failed launch from cancelling the other coroutines in this
         * shared scope.
         */
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        init {
            ProcessCameraProvider.configureInstance(
                CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
                    .setMinimumLoggingLevel(Log.WARN)
                    .build()
            )
        }
    }

    private var detectDevicesJob: Job? = null
    private val provider: ListenableFuture<ProcessCameraProvider> = ProcessCameraProvider.getInstance(context)
    var devices: Array<String> = arrayOf()
        private set

    init {
        scope.launch {
            try {
                // Each new instance overwrites the file-level provider with its own result.
                globalProvider = provider.await()
            } catch (e: Exception) {
                printLogMessage(LogLevel.Error, "$logTag: ProcessCameraProvider.getInstance() failed\n${e.message}\n${Log.getStackTraceString(e)}")
            }
        }
    }

    private suspend fun enumerateDevices() {
        try {
            val updatedDevices = provider.await()
                .availableCameraInfos
                .map { VideoCharacteristics(it) }
                // unless all supported cameras are shown, keep only one camera per lens facing
                .distinctBy { if (!showAllSupportedCameras) it.lensFacing else it }
                .filterNot { it.hasMonochromeCapability }
                .filter { it.iterateVideoCapabilities().firstOrNull() != null }
                .map { it.info2.cameraId }
                .toTypedArray()

            // The array is replaced whole after all filtering, so readers never see a partly built
            // list.
            devices = updatedDevices

            nativeProcessDeviceChange(nativeHandle)
        } catch (e: Exception) {
            printLogMessage(LogLevel.Error, "$logTag: enumerateDevices failed\n${e.message}\n${Log.getStackTraceString(e)}")
        }
    }

    @Synchronized fun startDeviceDetector(): Boolean {
        // The job is launched only while the field is null.
        if (detectDevicesJob == null) {
            detectDevicesJob = scope.launch { enumerateDevices() }
        }
        return true
    }

    fun stopDeviceDetector(): Boolean {
        detectDevicesJob?.cancel()
        return true
    }

    private external fun nativeProcessAvailable(handle: Long, name: String, devicePluggedIn: Boolean)
    private external fun nativeProcessDeviceChange(handle: Long)

}

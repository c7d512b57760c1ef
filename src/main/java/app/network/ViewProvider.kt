/*
 * Declares the local media view and its devices: it creates a renderer view or a virtual video
 * stream, exposes flows of renderers, stats, camera, speaker and microphone, and offers visibility
 * controls and a suspend refresh.
 */
package app.network

import android.view.ViewGroup
import app.device.LocalCameraDevice
import app.device.LocalMicrophoneDevice
import app.device.LocalRendererDevice
import app.device.LocalSpeakerDevice
import app.device.MibevoLocalViewRenderer
import app.mibevo.LocalDevicesStats
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import video.VirtualVideoConfig
import video.VirtualVideoStream

interface ViewProvider {
  fun createView(parent: ViewGroup): MibevoLocalViewRenderer?
  fun getRendererFlow(): Flow<List<LocalRendererDevice>>
  fun getStatsFlow(): Flow<LocalDevicesStats>
  fun getCameraFlow(): Flow<LocalCameraDevice>
  fun getSpeakerFlow(): Flow<LocalSpeakerDevice>
  fun getMicrophoneFlow(): Flow<LocalMicrophoneDevice>

  fun createVirtualStream(config: VirtualVideoConfig): VirtualVideoStream?

  suspend fun isVisible(): Boolean
  /**
   * Because this returns a MutableStateFlow, any holder can set visibility as well as read it.
   */
  fun getVisibleFlow(): MutableStateFlow<Boolean>

  fun show()
  fun hide()

  suspend fun refresh()
}

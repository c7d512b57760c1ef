/*
 * Tracks local renderer devices as they appear and disappear: removed devices are detached from
 * the remote feed and their bind job is cancelled. Present devices are attached and, the first
 * time their id is seen, configured once and bound in a job kept in mediaEventById. That map
 * records which ids are set up, so a later removal cancels the job that was started.
 */
package app.mibevo.media

import app.logging.Logger2
import android.content.res.Resources
import com.mibevo.MibevoClient.Device.LocalRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.utils.LogLevel2
import app.mibevo.DeviceEvent
import app.device.LocalRendererDevice
import app.logging.log

internal class RendererCollector(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceMediaManager,
) : FlowCollector<LocalRendererDevice> {
    override suspend fun emit(value: LocalRendererDevice) {
        Logger2.log(MibevoConferenceMediaManager, LogLevel2.Debug,
            "onLocalRendererChanged: renderer = $value",
        )

        if (value.state == DeviceEvent.Removed) {
            manager.remoteFeed.removeSink(value)
            // remove returns null for an unknown id, so a removal without an earlier add only
            // detaches the sink.
            manager.mediaEventById.remove(value.id)?.cancel()
            return
        }

        // Runs on every non-removal event, even for ids already set up.
        manager.remoteFeed.addSink(value)

        if (value.id !in manager.mediaEventById) {
            val renderer = value.renderer

            renderer.apply {
                setMaxStreams(0)
                setAnimationSpeed(0)
                showDebugStats(false)
                showAudioMeters(false)
                enableSelfViewCustomLayout(true)
                enableFECCIconCustomLayout(true)
                setParametersForHighDPIDevice(
                    Resources.getSystem().displayMetrics.xdpi,
                    1.0f,
                    true,
                )
                setBorderStyle(LocalRenderer.LocalRendererBorderStyle.MIBEVO_LOCALRENDERERBORDERSTYLE_Highlight)
                setBackgroundColor(25, 25, 25)
                setTilesBackgroundColor(25, 25, 25)
                setPipPosition(
                    LocalRenderer.LocalRendererPipPosition.MIBEVO_LOCALRENDERERPIPPOSITION_MAX,
                    LocalRenderer.LocalRendererPipPosition.MIBEVO_LOCALRENDERERPIPPOSITION_MAX,
                    true,
                )
            }

            // Launched in the manager's coroutine scope, not the collector's scope, so binding
            // outlives this emit call until a removal cancels it.
            manager.mediaEventById[value.id] =
                manager.coroutineScope.launch {
                    manager.bindLocalRenderer(value)
                }
        }
    }
}

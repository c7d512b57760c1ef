/*
 * Collects device statistics snapshots and writes each one, as text, into the view model's stats
 * LiveData, overwriting the text shown before.
 */
package app.incall

import app.mibevo.LocalDevicesStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class collects flow of type [LocalDevicesStats] and publishes
 * each value as a multi-line statistics text.
 */
class InCallCollectStatsLambda(private val flow: Flow<LocalDevicesStats>, private val viewModel: InCallViewModel) {
    /**
     * Suspends until the flow completes, routing every value through one collector.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(StatsTextCollector(viewModel, scope))
    }

    class StatsTextCollector(private val viewModel: InCallViewModel, private val scope: CoroutineScope) : FlowCollector<LocalDevicesStats> {
        override suspend fun emit(value: LocalDevicesStats) {
            // The text is a Microphone block, a blank line, then a Camera block; appendLine ends
            // every line, the last included, with a line separator.
            viewModel.statsTextLiveData.value = buildString {
                appendLine("Microphone:")
                appendLine("m_send_bitrate: ${value.micSendNetworkBitrate}")
                appendLine("")
                appendLine("Camera:")
                appendLine("c_width: ${value.cameraWidth}")
                appendLine("c_height: ${value.cameraHeight}")
                appendLine("c_fps: ${value.cameraFps}")
                appendLine("c_fps_send: ${value.cameraFpsSent}")
                appendLine("c_send_bitrate: ${value.cameraSendNetworkBitrate}")
            }
        }
    }
}

/*
 * Applies each visibility pair to its renderers through mapLatest, so a newer pair cancels a
 * pending two-second hide before it takes effect.
 */
package app.incall

import app.device.LocalRendererDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest

internal class LabelVisibilityLauncher(
    private val flow: Flow<Pair<Boolean, List<LocalRendererDevice>>>,
) {
    suspend fun run() {
        flow.mapLatest(LabelVisibilityCollector()).collect()
    }
}

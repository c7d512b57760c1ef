package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.mibevo.AvailableResourcesModel

/**
 * Collects [AvailableResourcesModel] from [flow] and forwards each update to [manager]'s resources.
 *
 * Extracted from [MibevoConferenceManager.performCall].
 */
internal suspend fun CoroutineScope.performCallResourcesCollector(
    flow: Flow<AvailableResourcesModel?>,
    manager: MibevoConferenceManager
) {
    // Updates reach the manager's resources one at a time, in the order the flow emits them.
    flow.collect(ResourcesEmitter(manager, this))
}

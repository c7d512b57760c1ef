package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import x6.Logger
import app.mibevo.AvailableResourcesModel
import app.utils.LogLevel

class ResourcesEmitter(
    private val manager: MibevoConferenceManager,
    private val scope: CoroutineScope
) : FlowCollector<AvailableResourcesModel?> {

    override suspend fun emit(value: AvailableResourcesModel?) {
        Logger.log(
            MibevoConferenceManager,
            LogLevel.Debug,
            "performCall [trackAvailableResources]: available resources = $value"
        )
        // A null model is logged and forwarded as is, so the resources hold null as well.
        manager.resources.value = value
    }
}

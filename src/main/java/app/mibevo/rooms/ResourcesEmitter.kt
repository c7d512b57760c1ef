package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger2
import app.mibevo.AvailableResourcesModel
import app.utils.LogLevel2

class ResourcesEmitter(
    private val manager: MibevoConferenceManager,
    private val scope: CoroutineScope
) : FlowCollector<AvailableResourcesModel?> {

    override suspend fun emit(value: AvailableResourcesModel?) {
        Logger2.log(
            MibevoConferenceManager,
            LogLevel2.Debug,
            "performCall [trackAvailableResources]: available resources = $value"
        )
        // A null model is logged and forwarded as is, so the resources hold null as well.
        manager.resources.value = value
    }
}

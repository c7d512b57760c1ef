/*
 * Logs every media feature state it collects, and only for a disabled state calls the manager's
 * enableMediaIfNeeded with the SDK room API and the reason carried by that state.
 */
package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger2
import app.mibevo.FeatureState
import app.utils.LogLevel2
import app.mibevo.sdk.SdkRoomApi

/**
 * Passes [FeatureState.Disabled] states to [manager] together with the list [currentList] holds at that time.
 *
 * Extracted from [MibevoConferenceManager.performCall].
 */
class MediaStateEmitter(
    private val manager: MibevoConferenceManager,
    private val sdkRoomApi: SdkRoomApi,
    private val currentList: () -> List<*>,
    private val scope: CoroutineScope
) : FlowCollector<FeatureState> {
    override suspend fun emit(value: FeatureState) {
        Logger2.log(MibevoConferenceManager, LogLevel2.Debug, "performCall.trackMediaState: state = $value")
        if (value is FeatureState.Disabled) {
            // currentList is invoked on each disabled emission rather than once, so repeated
            // disables can pass different lists.
            manager.enableMediaIfNeeded(sdkRoomApi, value.reason, currentList())
        }
    }
}

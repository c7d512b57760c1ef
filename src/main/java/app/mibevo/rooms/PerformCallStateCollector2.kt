package app.mibevo.rooms

import app.mibevo.ConferenceState
import app.mibevo.sdk.SdkRoomApi
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Collector for call state changes during a call.
 * Each state is handed to [PerformCallStateEmitter].
 */
private suspend fun CoroutineScope.performCallStateCollector2(
    flow: Flow<ConferenceState>,
    manager: MibevoConferenceManager,
    sdkApi: SdkRoomApi,
    sharedState: Ref.ObjectRef<Any?>,
) {
    // Suspends until the flow ends or is cancelled; each state reaches the emitter in arrival
    // order, one at a time.
    flow.collect(collector = PerformCallStateEmitter(this, manager, sdkApi, sharedState))
}

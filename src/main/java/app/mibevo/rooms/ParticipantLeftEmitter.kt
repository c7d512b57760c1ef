package app.mibevo.rooms

import app.utils.LogLevel2
import app.logging.Logger2
import app.mibevo.ExitReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ParticipantLeftEmitter<T>(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceManager,
) : FlowCollector<T> {

    /**
     * The value is ignored; each emission calls finishCall again, so repeated emissions mean
     * repeated exit calls.
     */
    override suspend fun emit(value: T) {
        Logger2.log(MibevoConferenceManager, LogLevel2.Debug, "performCall.trackParticipants: participant left")
        manager.finishCall(ExitReason.EveryoneLeft)
    }

}

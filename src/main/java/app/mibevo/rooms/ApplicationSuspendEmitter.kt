package app.mibevo.rooms

import android.content.Intent
import app.mibevo.ExitReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ApplicationSuspendEmitter<T>(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceManager,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        value as Intent

        // Set before the exit call, so suspended is already true while finishCall runs.
        manager.suspended = true
        manager.finishCall(ExitReason.ApplicationSuspended)
    }

}

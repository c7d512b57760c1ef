package app.mibevo.rooms

import app.mibevo.MibevoSession
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only sessions that are not logged in.
 */
internal class FilteredParticipantEmitter<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast checks T at runtime; a value that is not MibevoSession throws
        // ClassCastException.
        value as MibevoSession
        if (value.state.isLoggedIn) return

        downstream.emit(value)
    }

}

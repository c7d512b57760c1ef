/*
 * Passes on only contacts whose isValid() returns true and drops the rest without any replacement
 * value. Each collect starts a fresh collection of the source, and invalid values neither end nor
 * fail the stream.
 */
package app.ringing

import app.mibevo.MibevoContact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContactStateFlow(
    private val sourceFlow: Flow<MibevoContact>,
) : Flow<MibevoContact> {

    override suspend fun collect(collector: FlowCollector<MibevoContact>) {
        sourceFlow.collect(
            ContactFilterCollector(
                collector = collector,
            )
        )
    }

    private class ContactFilterCollector(
        private val collector: FlowCollector<MibevoContact>,
    ): FlowCollector<MibevoContact> {

        override suspend fun emit(value: MibevoContact) {
            if (value.isValid()) {
                collector.emit(value)
            }
        }
    }
}

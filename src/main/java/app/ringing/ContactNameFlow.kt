package app.ringing

import app.mibevo.Conference
import app.mibevo.JoinSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContactNameFlow(
    private val sourceFlow: Flow<Conference>,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        sourceFlow.collect(
            ContactNameCollector(
                collector = collector,
            )
        )
    }

    private class ContactNameCollector(
        private val collector: FlowCollector<String>,
    ) : FlowCollector<Conference> {

        override suspend fun emit(value: Conference) {
            // Only Contact and IncomingCall sources carry a contact. Others emit nothing. Emits
            // the contact id, one per conference value, with duplicates kept.
            val id = when (val source = value.source) {
                is JoinSource.Contact -> source.contact.id
                is JoinSource.IncomingCall -> source.contact.id
                else -> null
            }
            if (id != null) {
                collector.emit(id)
            }
        }
    }
}

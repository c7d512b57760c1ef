/*
 * Emits into the given collector each non-null contact that the contacts manager's flow yields for
 * the id, and suspends until that flow completes.
 */
package app.ringing

import app.mibevo.MibevoContact
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull

class ContactFlatMapper(
    private val viewModel: RingingViewModel,
) {

    suspend operator fun invoke(collector: FlowCollector<MibevoContact>, contactId: String) {
        collector.emitAll(viewModel.contactsManager.getContactById(contactId).filterNotNull())
    }
}

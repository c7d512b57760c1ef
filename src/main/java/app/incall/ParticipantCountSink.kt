/*
 * Shows the list size plus one as the contacts button counter, so an empty list shows 1 and three
 * entries show 4.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ParticipantCountSink(val scope: CoroutineScope, private val viewModel: InCallViewModel) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        viewModel.contactsButton.counterLiveData.value = (1 + value.size).toString()
    }
}

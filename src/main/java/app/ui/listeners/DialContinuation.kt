/*
 * Collects a flow of invite actions into the view model until the flow ends. Every action becomes
 * the new inviteState, and a start action also clears the error text and signals a dismiss first.
 */
package app.ui.listeners

import invite.InviteAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun CoroutineScope.dial(inviteActionFlow: Flow<InviteAction>, viewModel: DevicesInviteViewModel) {
    inviteActionFlow.collect(DialStateCollector(viewModel))
}

private class DialStateCollector(private val viewModel: DevicesInviteViewModel) : FlowCollector<InviteAction> {
    override suspend fun emit(value: InviteAction) {
        if (value is InviteAction.InviteStartAction) {
            // Through the view model's observer, an empty error text also sets canInvite to false.
            viewModel.errorMessage.value = ""
            viewModel.dismissEvent.value = Unit
        }
        // This runs after the reset, so observers of inviteState see the cleared error and the
        // dismiss before they see the start action.
        viewModel.inviteState.value = value
    }
}

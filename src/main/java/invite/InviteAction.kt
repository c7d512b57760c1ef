package invite

import app.mibevo.NamedItem
import kotlinx.coroutines.channels.SendChannel

sealed class InviteAction {
    object InviteStartAction : InviteAction()
    /**
     * trySend never suspends; a full or closed channel drops the answer instead of throwing.
     * The answers return nothing, so Java listeners can call them too.
     */
    class InviteConfirmAction(val channel: SendChannel<Boolean>) : InviteAction() {
        fun confirm() {
            channel.trySend(true)
        }
        fun deny() {
            channel.trySend(false)
        }
    }
    class InviteSendAction(
        val entity: NamedItem,
        val channel: SendChannel<Unit>
    ) : InviteAction() {
        fun resume() {
            channel.trySend(Unit)
        }
    }
    class InviteWaitAction(val channel: SendChannel<Unit>) : InviteAction() {
        fun resume() {
            channel.trySend(Unit)
        }
    }
    object InviteCancelAction : InviteAction()
    object InviteAcceptAction : InviteAction()
}

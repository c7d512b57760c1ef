/*
 * Models an invitee's invite status as three states, two of which carry a timestamp; millis
 * defaults to zero for Unavailable.
 */
package invite

sealed class InviteState {
    override fun toString(): String = when (this) {
        is UnavailableState -> "Unavailable"
        is InvitingState -> "Inviting"
        is ReadyForInviteState -> "ReadyForInvite"
    }

    open val millis: Long get() = 0L

    object UnavailableState : InviteState()

    class InvitingState(override val millis: Long) : InviteState()

    class ReadyForInviteState(override val millis: Long) : InviteState()
}

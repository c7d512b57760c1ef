package app.bridge

import app.mibevo.Chat
import app.mibevo.MibevoParticipant

/** Orders the chat list: the public chat first, then the chat with the newest event first. */
object ChatComparator : Comparator<Chat> {
    override fun compare(o1: Chat, o2: Chat): Int =
        compareValuesBy(o1, o2, { it.participant != MibevoParticipant.EMPTY }, { -(it.messages.lastOrNull()?.timestamp ?: 0L) })
}

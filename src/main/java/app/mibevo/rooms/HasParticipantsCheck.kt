/*
 * Reports whether the given participant list contains at least one entry.
 */
package app.mibevo.rooms

internal class HasParticipantsCheck(private val participants: List<Any>) {
    operator fun invoke() = participants.isNotEmpty()
}

/*
 * Returns true only when the flag holds and the conference has an external parent.
 */
package app.incall

class CanRunCombiner {
    suspend fun combine(flow: Boolean, other: app.mibevo.Conference): Boolean {

        return flow && other.hasExternalParent()
    }
}

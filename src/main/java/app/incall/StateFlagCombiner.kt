/*
 * Yields true only when playback is Idle and the enabled flag is set.
 */
package app.incall

internal object StateFlagCombiner {
    fun combine(state: PlaybackState, enabled: Boolean): Boolean {
        return state == PlaybackState.Idle && enabled
    }
}

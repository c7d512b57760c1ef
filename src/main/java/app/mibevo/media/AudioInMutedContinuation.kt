/*
 * Yields true unless input is muted while output stays unmuted.
 */
package app.mibevo.media

internal class AudioInMutedContinuation(
    private val inMuted: Boolean,
    private val outMuted: Boolean,
) {
    operator fun invoke(): Boolean = !inMuted || outMuted
}

/*
 * Yields true unless activeFlag is set while mutedFlag and extraFlag are both clear.
 */
package app.mibevo.media

internal class AudioOutMutedCombineContinuation(
    private val activeFlag: Boolean,
    private val mutedFlag: Boolean,
    private val extraFlag: Boolean,
) {
    operator fun invoke(): Boolean = !activeFlag || mutedFlag || extraFlag
}

/*
 * Suspending function object that maps the active and error flags to a CaptionState; the error
 * flag wins, so (true, true) yields Error.
 */
package pelrator

class CaptionStateResolver : suspend (Boolean, Boolean) -> CaptionState {
    override suspend fun invoke(
        isActive: Boolean,
        hasError: Boolean
    ): CaptionState {
        return if (hasError) {
            CaptionState.Error
        } else if (isActive) {
            CaptionState.Active
        } else CaptionState.Idle
    }
}

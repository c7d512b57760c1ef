package app.capture2

private class ExcludeWhenListed(
    private val target: CaptureSource
) {
    // Drops the state while the target is in the list.
    suspend fun invoke(state: CaptureState, list: List<*>): CaptureState? {
        // The check uses equals on each element, so an equal but distinct target also excludes the
        // state.
        return if (list.contains(target)) null else state
    }
}

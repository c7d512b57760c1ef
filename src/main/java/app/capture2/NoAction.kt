/*
 * Ignores its Unit argument and always yields no captured action.
 */
package app.capture2

private class NoAction {
    suspend fun invoke(value: Unit): CaptureState.CapturedState.CapturedAction? {
        return null
    }
}

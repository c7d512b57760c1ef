/*
 * Identity step: hands back the same captured action it receives.
 */
package app.capture2

private class PassAction {
    suspend fun invoke(action: CaptureState.CapturedState.CapturedAction): CaptureState.CapturedState.CapturedAction {
        return action
    }
}

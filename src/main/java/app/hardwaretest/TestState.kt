/*
 * Progress of the mic check; RecordingState holds the channel that stops recording early.
 */
package app.hardwaretest

import kotlinx.coroutines.channels.SendChannel

sealed class TestState {

    class RecordingState(
        val channel: SendChannel<Unit>
    ) : TestState()

    object PlayingState : TestState()

    object FinishedState : TestState()
}

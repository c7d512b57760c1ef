package app.mibevo.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class MuteStateCollector(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceMediaManager
) : FlowCollector<Boolean> {
    override suspend fun emit(audioOnly: Boolean) {
        val state = manager.audioOnlyState
        // Copies the current state, changing only the settings flag, so other fields keep their values.
        state.value = state.value.copy(settings = audioOnly)
    }
}

/*
 * Runs MediaStateCollector over the conference flow and suspends the caller until the flow
 * completes or is cancelled; the scope is passed on to the collector.
 */
package app.mibevo.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.mibevo.Conference

internal class MicrophoneStateCoroutine(
    private val flow: Flow<Conference>,
    private val manager: MibevoConferenceMediaManager,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(
            collector = MediaStateCollector(
                scope = scope,
                manager = manager,
            ),
        )
    }
}

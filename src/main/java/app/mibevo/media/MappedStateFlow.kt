/*
 * Presents a Conference flow as a flow of their states; each collect starts its own collection of
 * the source and emits one state per conference, repeats included.
 */
package app.mibevo.media

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference
import app.mibevo.ConferenceState

internal class MappedStateFlow(
    private val source: Flow<Conference>,
) : Flow<ConferenceState> {
    override suspend fun collect(collector: FlowCollector<ConferenceState>) {
        source.collect(
            collector = MappedStateCollector(
                downstream = collector,
            ),
        )
    }
}

/*
 * Turns each Long from the wrapped flow into a snapshot of the manager's message list; the Long
 * value itself is ignored.
 */
package pelrator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Return the pending messages flow
 * */
class MessageFlow internal constructor(
    private val flow: Flow<Long>,
    private val manager: PelraTorManager
) : Flow<List<CCMessage>> {

    override suspend fun collect(collector: FlowCollector<List<CCMessage>>) {
        flow.collect(MessageFlowCollector(collector, manager))
    }

    internal class MessageFlowCollector(
        private val collector: FlowCollector<List<CCMessage>>,
        private val manager: PelraTorManager
    ) : FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            return withContext(Dispatchers.Main) {
                // toList makes a copy on the main thread, so later edits by MessageEmitter don't
                // change a list that has already been emitted.
                manager.messageList.toList()
            }.let {
                collector.emit(it)
            }
        }
    }
}

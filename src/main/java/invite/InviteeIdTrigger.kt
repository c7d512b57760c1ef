/*
 * Emits the entity's id once into the given string collector.
 */
package invite

import app.mibevo.NamedItem
import kotlinx.coroutines.flow.FlowCollector

class InviteeIdTrigger(private val entity: NamedItem) {
    suspend operator fun invoke(collector: FlowCollector<String>) =
        collector.emit(entity.id)
}

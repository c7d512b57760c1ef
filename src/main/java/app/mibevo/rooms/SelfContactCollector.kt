/*
 * Launches a coroutine in the given scope that logs each self contact from the flow and publishes
 * it as the manager's current contact.
 */
package app.mibevo.rooms

import app.mibevo.MibevoContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.utils.LogLevel2

/**
 * A collector for self contact.
 */
internal class SelfContactCollector(
    private val flow: Flow<MibevoContact>,
    private val manager: MibevoContactsManager
) {

    fun collectIn(scope: CoroutineScope) {
        scope.launch {
            // The cast requires currentContact to be a MutableStateFlow at runtime, or the first
            // contact ends collection with a ClassCastException.
            flow.collect { contact ->
                Logger2.log(
                    MibevoContactsManager, LogLevel2.Debug,
                    "onUpdateSelf: contact = ${contact.describe()}"
                )
                
                // Update self contact state
                (manager.currentContact as MutableStateFlow<MibevoContact?>).value = contact
            }
        }
    }
}

/*
 * Launches a coroutine in the given scope that logs each roster contact from the flow and stores
 * it through the manager with the flag true. Collection lasts until the flow completes or the
 * scope is cancelled.
 */
package app.mibevo.rooms

import app.mibevo.MibevoContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.utils.LogLevel2

/**
 * A collector for roster contact.
 */
internal class RosterContactCollector(
    private val flow: Flow<MibevoContact>,
    private val manager: MibevoContactsManager
) {

    fun collectIn(scope: CoroutineScope) {
        scope.launch {
            flow.collect { contact ->
                Logger2.log(
                    MibevoContactsManager, LogLevel2.Debug,
                    "onUpdateRosterContact: contact = ${contact.describe()}"
                )
                
                with(manager) { contact.storeContact(true) }
            }
        }
    }
}

/*
 * Launches a coroutine in the given scope that, for each removed roster id from the flow, logs the
 * id and clears that contact's favorite state.
 */
package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.utils.LogLevel2

/**
 * A collector for roster contact removal.
 */
internal class RosterRemovalCollector(
    private val flow: Flow<String>,
    private val manager: MibevoContactsManager
) {

    fun collectIn(scope: CoroutineScope) {
        scope.launch {
            flow.collect { id ->
                Logger2.log(MibevoContactsManager, LogLevel2.Debug, "onRemoveRosterContact: id = $id")
                
                // An id not in the favorites map gives null and is only logged. A found contact is
                // stored again with favorite false.
                manager.favoriteContacts.remove(id)
                    ?.copy(favorite = false)
                    ?.also { contact -> with(manager) { contact.storeContact(true) } }
            }
        }
    }
}

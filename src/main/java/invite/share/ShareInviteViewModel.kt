/*
 * Holds the two repositories that the share coroutines read the conference mode and room
 * properties from.
 */
package invite.share

import app.network.ConnectionRepository
import app.network.ContactsRepository
import app.ui.base.BaseViewModel
import kotlinx.coroutines.Job

class ShareInviteViewModel(
   val roomsManager: ContactsRepository,
   val conferenceManager: ConnectionRepository
) : BaseViewModel("ShareInviteViewModel") {
   var pendingState: Job? = null
}

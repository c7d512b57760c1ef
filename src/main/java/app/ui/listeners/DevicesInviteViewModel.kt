package app.ui.listeners

import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.ProgressLiveData
import app.contacts.ContactsList
import invite.InviteAction
import invite.InviteManager

class DevicesInviteViewModel(val inviteManager: InviteManager) : BaseViewModel(TAG) {

    companion object {
        private const val TAG = "DevicesInviteViewModel"
    }
    val dismissEvent = ContactListData<Unit>()
    val showEvent = ContactListData<ContactsList>()
    val errorMessage = MutableLiveData("")
    val pollTimer = ProgressLiveData()
    val joinInProgress = MutableLiveData(false)
    val canInvite = MutableLiveData(false)
    /**
     * Starts as InviteCancelAction, so observers receive a value before any flow is collected.
     */
    val inviteState = MutableLiveData<InviteAction>(InviteAction.InviteCancelAction)

    init {
        // observeForever has no lifecycle owner, so this observer stays attached as long as
        // errorMessage lives. Inviting needs a typed address.
        errorMessage.observeForever { canInvite.value = !it.isNullOrBlank() }
    }
}

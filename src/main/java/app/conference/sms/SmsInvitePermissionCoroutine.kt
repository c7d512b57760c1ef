package app.conference.sms

import dtmf.DtmfBindingAdapters
import invite.PhoneContactsLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Each invocation builds a new PhoneContactsLoader, so nothing from an earlier load is reused.
 */
class SmsInvitePermissionCoroutine(private val viewModel: SmsInviteViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Loads the data off the calling dispatcher and publishes it to the view model
        viewModel.countries.setValue(DtmfBindingAdapters.withDispatcher(Dispatchers.IO, PhoneContactsLoader(viewModel.inviteManager)))
    }
}

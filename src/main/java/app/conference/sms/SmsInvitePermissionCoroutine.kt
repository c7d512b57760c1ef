package app.conference.sms

import invite.PhoneContactsLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each invocation builds a new PhoneContactsLoader, so nothing from an earlier load is reused.
 */
class SmsInvitePermissionCoroutine(private val viewModel: SmsInviteViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Loads the data off the calling dispatcher and publishes it to the view model
        viewModel.countries.setValue(withContext(Dispatchers.IO) { PhoneContactsLoader(viewModel.inviteManager).load() })
    }
}

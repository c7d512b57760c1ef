package app.conference.sms

import dtmf.DtmfBindingAdapters
import invite.PhoneContactsLoader
import kotlinx.coroutines.CoroutineScope
import pi.r0_2

/**
 * Each invocation builds a new PhoneContactsLoader, so nothing from an earlier load is reused.
 */
class SmsInvitePermissionCoroutine(private val viewModel: SmsInviteViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Loads the data off the calling dispatcher and publishes it to the view model
        viewModel.countries.j(DtmfBindingAdapters.withDispatcher(r0_2.c, PhoneContactsLoader(viewModel.inviteManager)))
    }
}

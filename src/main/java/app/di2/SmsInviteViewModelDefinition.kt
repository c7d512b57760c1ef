/*
 * Creates an SmsInviteViewModel from seven dependencies resolved out of the Koin scope, including
 * the Android Context, and ignores the call-time parameters.
 */
package app.di2

import android.content.Context
import app.conference.sms.SmsInviteViewModel
import app.network.ConnectionRepository
import app.network.ContactsRepository
import app.network.NetworkProvider
import app.permission.dialogs.PermissionsManager
import app.mibevo.rooms.MibevoPortalParametersManager
import invite.InviteManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Has the Function2 shape Koin uses for definitions, so it registers directly.
 */
object SmsInviteViewModelDefinition : Function2<Scope, ParametersHolder, SmsInviteViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SmsInviteViewModel {
        // Context must itself be registered in the scope, every get is unqualified, and the
        // argument order mirrors the constructor.
        return SmsInviteViewModel(
            p1.get<Context>(Context::class, null, null),
            p1.get<InviteManager>(InviteManager::class, null, null),
            p1.get<ContactsRepository>(ContactsRepository::class, null, null),
            p1.get<ConnectionRepository>(ConnectionRepository::class, null, null),
            p1.get<NetworkProvider>(NetworkProvider::class, null, null),
            p1.get<PermissionsManager>(PermissionsManager::class, null, null),
            p1.get<MibevoPortalParametersManager>(MibevoPortalParametersManager::class, null, null)
        )
    }
}

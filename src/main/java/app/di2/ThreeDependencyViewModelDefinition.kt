/*
 * Provides the InviteViewModel construction that AppModuleDefinition2 registers as a factory. Each
 * lookup therefore yields a new InviteViewModel that holds whatever repository and manager
 * instances the scope currently returns.
 */
package app.di2

import app.invite.InviteViewModel
import app.network.ConnectionRepository
import app.network.ContactsRepository
import org.koin.core.parameter.ParametersHolder
import app.mibevo.rooms.MibevoPortalParametersManager
import org.koin.core.scope.Scope

/**
 * InviteViewModel reads no parameters. ConnectionRepository, MibevoPortalParametersManager and
 * ContactsRepository come from default bindings.
 */
object ThreeDependencyViewModelDefinition : (Scope, ParametersHolder) -> InviteViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): InviteViewModel = InviteViewModel(
        scope.get(ConnectionRepository::class, null, null),
        scope.get(MibevoPortalParametersManager::class, null, null),
        scope.get(ContactsRepository::class, null, null),
    )
}

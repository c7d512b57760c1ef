/*
 * Creates a RingingViewModel by resolving eight dependencies from the Koin scope and passing them
 * positionally to its constructor; p2 is unused.
 */
package app.di2

import app.network.ContactsManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.network.ServiceController
import app.navigation.NavigationManager
import app.prefs.PrefsStore
import app.ringing.RingingViewModel
import analytics.Analytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Typed as Function2<Scope, ParametersHolder, RingingViewModel> so it can be handed to Koin as a
 * definition.
 */
object RingingViewModelDefinition : Function2<Scope, ParametersHolder, RingingViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RingingViewModel {
        // Each get takes the unqualified binding and throws if none exists, and the argument order
        // must follow the constructor.
        return RingingViewModel(
            p1.get<PrefsStore>(PrefsStore::class, null, null),
            p1.get<Analytics>(Analytics::class, null, null),
            p1.get<ContactsManager>(ContactsManager::class, null, null),
            p1.get<NetworkState>(NetworkState::class, null, null),
            p1.get<NavigationManager>(NavigationManager::class, null, null),
            p1.get<ConnectionRepository>(ConnectionRepository::class, null, null),
            p1.get<ServiceController>(ServiceController::class, null, null),
            p1.get<NetworkProvider>(NetworkProvider::class, null, null)
        )
    }
}

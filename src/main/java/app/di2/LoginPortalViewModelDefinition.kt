/*
 * Creates a LoginPortalViewModel from five dependencies resolved out of the Koin scope, ignoring
 * the call-time parameters.
 */
package app.di2

import app.network.NetworkProvider
import app.network.NetworkState
import app.navigation.NavigationManager
import app.portal.LoginPortalViewModel
import app.prefs.PrefsStore
import analytics.Analytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LoginPortalViewModelDefinition : Function2<Scope, ParametersHolder, LoginPortalViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): LoginPortalViewModel {
        // Arguments are positional, so this order must track the constructor, and any unregistered
        // type makes resolution fail here.
        return LoginPortalViewModel(
            p1.get<PrefsStore>(PrefsStore::class, null, null),
            p1.get<NetworkProvider>(NetworkProvider::class, null, null),
            p1.get<NavigationManager>(NavigationManager::class, null, null),
            p1.get<NetworkState>(NetworkState::class, null, null),
            p1.get<Analytics>(Analytics::class, null, null)
        )
    }
}

/*
 * Builds RalveFenViewModel, which AppModuleDefinition2 registers as a factory, from six default
 * scope bindings and leaves the lookup parameters unread.
 */
package app.di2

import analytics.Analytics
import app.guest.GuestManager
import app.ralvefen.RalveFenViewModel
import app.keepalive.KeepAliveManager
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tos.TosManager

object SixDependencyViewModelDefinition : (Scope, ParametersHolder) -> RalveFenViewModel {
    /**
     * Arguments resolve left to right, so GuestManager is looked up first and KeepAliveManager
     * last. A missing binding stops construction at that point, and no view model is returned.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): RalveFenViewModel = RalveFenViewModel(
        scope.get(GuestManager::class, null, null),
        scope.get(NavigationManager::class, null, null),
        scope.get(ConnectionRepository::class, null, null),
        scope.get(Analytics::class, null, null),
        scope.get(TosManager::class, null, null),
        scope.get(KeepAliveManager::class, null, null),
    )
}

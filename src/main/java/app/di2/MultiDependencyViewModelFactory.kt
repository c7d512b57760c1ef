/*
 * Koin definition that resolves the view model's collaborators from the scope on each call and
 * returns a fresh instance.
 */
package app.di2

import app.guest.GuestManager
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.rendafen.RendaFenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a RendaFenViewModel from five scope lookups. The parameters are not read.
 */
object MultiDependencyViewModelFactory : (Scope, ParametersHolder) -> RendaFenViewModel {
    /**
     * Lookups run in constructor argument order, each by class only, with no qualifier and no
     * parameters, so the scope's unqualified definition of each type is used.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): RendaFenViewModel = RendaFenViewModel(
        scope.get(NetworkState::class, null, null),
        scope.get(NetworkProvider::class, null, null),
        scope.get(GuestManager::class, null, null),
        scope.get(NavigationManager::class, null, null),
        scope.get(ConnectionRepository::class, null, null),
    )
}

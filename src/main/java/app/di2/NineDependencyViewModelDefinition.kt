/*
 * Supplies the RalleTroViewModel construction that AppModuleDefinition2 registers under
 * Kind.Factory, so every lookup resolves the nine collaborators again from the calling scope.
 */
package app.di2

import app.guest.GuestManager
import ralletro.RalleTroViewModel
import app.keepalive.KeepAliveManager
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.NetworkState
import org.koin.core.parameter.ParametersHolder
import app.permission.dialogs.PermissionsManager
import app.prefs.PrefsStore
import analytics.Analytics
import org.koin.core.scope.Scope

/**
 * Builds a new RalleTroViewModel from nine scope lookups. The params argument is never read,
 * so callers pass no parameters.
 */
object NineDependencyViewModelDefinition : (Scope, ParametersHolder) -> RalleTroViewModel {
    /**
     * Kotlin evaluates these arguments left to right, so when several types are unbound, the first
     * one reached (NetworkState before PrefsStore, and so on) is the one whose lookup fails. Six
     * of these types, NetworkState, PrefsStore, NetworkProvider, GuestManager, NavigationManager
     * and ConnectionRepository, are also read by TenDependencyViewModelDefinition.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): RalleTroViewModel = RalleTroViewModel(
        scope.get(NetworkState::class, null, null),
        scope.get(PrefsStore::class, null, null),
        scope.get(NetworkProvider::class, null, null),
        scope.get(GuestManager::class, null, null),
        scope.get(NavigationManager::class, null, null),
        scope.get(PermissionsManager::class, null, null),
        scope.get(ConnectionRepository::class, null, null),
        scope.get(Analytics::class, null, null),
        scope.get(KeepAliveManager::class, null, null),
    )
}

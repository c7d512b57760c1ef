/*
 * Builds MainViewModel from ten unqualified scope lookups and ignores parameters.
 * AppModuleDefinition2 registers it as the factory for MainViewModel, so each lookup constructs a
 * new view model around whatever instances the scope returns.
 */
package app.di2

import analytics.Analytics
import app.externalrequest.ExternalRequestManager
import app.guest.GuestManager
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.NetworkState
import org.koin.core.parameter.ParametersHolder
import app.prefs.PrefsStore
import app.prefs.RemoteConfigSettings
import app.mibevo.rooms.MibevoPortalParametersManager
import org.koin.core.scope.Scope

internal object TenDependencyViewModelDefinition : (Scope, ParametersHolder) -> MainViewModel {
    /**
     * When ExternalRequestManager is bound through ThreeDependencySingleDefinition, resolving it
     * here also resolves Analytics, GuestManager and NavigationManager through that definition.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MainViewModel = MainViewModel(
        scope.get(NavigationManager::class, null, null),
        scope.get(ConnectionRepository::class, null, null),
        scope.get(GuestManager::class, null, null),
        scope.get(NetworkProvider::class, null, null),
        scope.get(NetworkState::class, null, null),
        scope.get(MibevoPortalParametersManager::class, null, null),
        scope.get(Analytics::class, null, null),
        scope.get(ExternalRequestManager::class, null, null),
        scope.get(RemoteConfigSettings::class, null, null),
        scope.get(PrefsStore::class, null, null),
    )
}

/*
 * Creates a LoginCredentialsViewModel from six services resolved by type, including PrefsStore,
 * Analytics, GuestManager and NavigationManager. The class keeps no state and is shared through
 * its companion Instance.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.guest.GuestManager
import app.login.credentials.LoginCredentialsViewModel
import app.navigation.NavigationManager
import app.network.NetworkProvider
import app.network.NetworkState
import app.prefs.PrefsStore
import analytics.Analytics
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class ViewModelDefinitionSix : Lambda<LoginCredentialsViewModel>(2), (Scope, ParametersHolder) -> LoginCredentialsViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> LoginCredentialsViewModel = ViewModelDefinitionSix()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): LoginCredentialsViewModel {
		// Caller parameters are never read. The lookups run in argument order from PrefsStore to
		// NetworkState, and each needs a default definition because no qualifier is given.
		return LoginCredentialsViewModel(
			factory.get<PrefsStore>(PrefsStore::class, null, null),
			factory.get<Analytics>(Analytics::class, null, null),
			factory.get<NetworkProvider>(NetworkProvider::class, null, null),
			factory.get<GuestManager>(GuestManager::class, null, null),
			factory.get<NavigationManager>(NavigationManager::class, null, null),
			factory.get<NetworkState>(NetworkState::class, null, null)
        )
	}
}

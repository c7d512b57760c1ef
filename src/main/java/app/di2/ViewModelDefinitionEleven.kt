/*
 * Creates a LoginSamlViewModel from five services resolved by type: NetworkState, PrefsStore,
 * Analytics, NetworkProvider and NavigationManager.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import analytics.Analytics
import app.navigation.NavigationManager
import app.network.NetworkProvider
import app.network.NetworkState
import app.prefs.PrefsStore
import org.koin.core.scope.Scope
import ui.auth.saml.LoginSamlViewModel
import org.koin.core.parameter.ParametersHolder

internal class ViewModelDefinitionEleven : Lambda<LoginSamlViewModel>(2), (Scope, ParametersHolder) -> LoginSamlViewModel {

	companion object {

		/**
		 * One stateless instance is shared.
		 */
		val Instance: (Scope, ParametersHolder) -> LoginSamlViewModel = ViewModelDefinitionEleven()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): LoginSamlViewModel {
		// Nothing comes from the parameters. The five unqualified lookups run left to right, and
		// the first one without a definition stops construction.
		return LoginSamlViewModel(
			factory.get<NetworkState>(NetworkState::class, null, null),
			factory.get<PrefsStore>(PrefsStore::class, null, null),
			factory.get<Analytics>(Analytics::class, null, null),
			factory.get<NetworkProvider>(NetworkProvider::class, null, null),
			factory.get<NavigationManager>(NavigationManager::class, null, null)
        )
	}
}

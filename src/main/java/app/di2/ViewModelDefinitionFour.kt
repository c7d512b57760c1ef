/*
 * Constructs a SearchViewModel from five collaborators resolved from the scope, covering network
 * state, preferences, contacts and connections. It is exposed as one shared function value that
 * keeps no state.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.network.ConnectionRepository
import app.network.ContactsManager
import app.network.ContactsRepository
import app.network.NetworkState
import app.prefs.PrefsStore
import app.search.SearchViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class ViewModelDefinitionFour : Lambda<SearchViewModel>(2), (Scope, ParametersHolder) -> SearchViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> SearchViewModel = ViewModelDefinitionFour()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): SearchViewModel {
		// ContactsRepository and ContactsManager are separate lookups. The parameters holder is
		// never read, so callers cannot influence which instances are injected.
		return SearchViewModel(
			factory.get<NetworkState>(NetworkState::class, null, null),
			factory.get<PrefsStore>(PrefsStore::class, null, null),
			factory.get<ContactsRepository>(ContactsRepository::class, null, null),
			factory.get<ContactsManager>(ContactsManager::class, null, null),
			factory.get<ConnectionRepository>(ConnectionRepository::class, null, null)
        )
	}
}

/*
 * Produces a SwitchToModeratorViewModel, taking its Bundle from the caller's parameters and five
 * collaborators from the scope by type. invoke runs once for each requested instance.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import android.os.Bundle
import app.conference.moderator.SwitchToModeratorViewModel
import app.network.ContactsManager
import app.network.ContactsRepository
import app.network.AuthSessionStore
import app.network.NetworkProvider
import app.network.NetworkState
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class BundleViewModelDefinitionThree : Lambda<SwitchToModeratorViewModel>(2), (Scope, ParametersHolder) -> SwitchToModeratorViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> SwitchToModeratorViewModel = BundleViewModelDefinitionThree()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): SwitchToModeratorViewModel {
		// The Bundle is read before any scope lookup, so a call without parameters fails before
		// the five dependencies are resolved. The lookups themselves run in argument order.
		return SwitchToModeratorViewModel(
			parameters.get<Bundle>(0),
			factory.get<NetworkProvider>(NetworkProvider::class, null, null),
			factory.get<NetworkState>(NetworkState::class, null, null),
			factory.get<ContactsRepository>(ContactsRepository::class, null, null),
			factory.get<ContactsManager>(ContactsManager::class, null, null),
			factory.get<AuthSessionStore>(AuthSessionStore::class, null, null)
        )
	}
}

/*
 * Builds a RoomsViewModel from ContactsManager, RoomsManager, NetworkState and
 * ConnectionRepository, all resolved from the scope by type.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.network.ContactsManager
import app.mibevo.rooms.RoomsManager
import app.network.ConnectionRepository
import app.network.NetworkState
import org.koin.core.scope.Scope
import rooms.RoomsViewModel
import org.koin.core.parameter.ParametersHolder

internal class ViewModelDefinitionTwelve : Lambda<RoomsViewModel>(2), (Scope, ParametersHolder) -> RoomsViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> RoomsViewModel = ViewModelDefinitionTwelve()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): RoomsViewModel {
		// The four lookups run in argument order and ignore the parameters. A missing definition
		// for any of the four types makes construction fail at that lookup.
		return RoomsViewModel(
			factory.get<ContactsManager>(ContactsManager::class, null, null),
			factory.get<RoomsManager>(RoomsManager::class, null, null),
			factory.get<NetworkState>(NetworkState::class, null, null),
			factory.get<ConnectionRepository>(ConnectionRepository::class, null, null)
        )
	}
}

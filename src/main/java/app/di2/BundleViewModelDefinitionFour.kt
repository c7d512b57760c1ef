/*
 * Builds a RoomDetailsViewModel for a dependency-injection definition. The caller's first
 * parameter supplies a Bundle, and nine more collaborators come from the scope by type. The class
 * keeps no state and is shared through one companion instance, and invoke does all the work on
 * each call.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import android.os.Bundle
import app.moderation2.RoomDetailsViewModel
import app.network.ConnectionRepository
import app.network.ContactsManager
import app.network.ContactsRepository
import app.network.NetworkState
import app.network.ServiceController
import app.network.AuthSessionStore
import app.navigation.NavigationManager
import app.permission.dialogs.PermissionsManager
import analytics.Analytics
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class BundleViewModelDefinitionFour : Lambda<RoomDetailsViewModel>(2), (Scope, ParametersHolder) -> RoomDetailsViewModel {

	companion object {

		/**
		 * One shared instance is enough because the class keeps no fields between calls.
		 */
		val Instance: (Scope, ParametersHolder) -> RoomDetailsViewModel =
			BundleViewModelDefinitionFour()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): RoomDetailsViewModel {
		// The Bundle is read first, then the lookups run left to right. A missing definition stops
		// construction at that point.
		return RoomDetailsViewModel(
			parameters.get<Bundle>(0),
			factory.get<ContactsManager>(ContactsManager::class, null, null),
			factory.get<NetworkState>(NetworkState::class, null, null),
			factory.get<ContactsRepository>(ContactsRepository::class, null, null),
			factory.get<ConnectionRepository>(ConnectionRepository::class, null, null),
			factory.get<ServiceController>(ServiceController::class, null, null),
			factory.get<NavigationManager>(NavigationManager::class, null, null),
			factory.get<PermissionsManager>(PermissionsManager::class, null, null),
			factory.get<Analytics>(Analytics::class, null, null),
			factory.get<AuthSessionStore>(AuthSessionStore::class, null, null)
        )
	}
}

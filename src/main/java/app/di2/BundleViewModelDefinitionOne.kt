/*
 * Creates a RoomChangeModerationPinViewModel from a Bundle passed as the first parameter, plus
 * four collaborators resolved from the scope by type, through one shared stateless instance.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import android.os.Bundle
import app.moderation2.RoomChangeModerationPinViewModel
import app.network.AuthSessionStore
import app.network.NetworkProvider
import app.network.NetworkState
import app.network.ContactsRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class BundleViewModelDefinitionOne : Lambda<RoomChangeModerationPinViewModel>(2), (Scope, ParametersHolder) -> RoomChangeModerationPinViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> RoomChangeModerationPinViewModel =
			BundleViewModelDefinitionOne()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): RoomChangeModerationPinViewModel {
		// Index 0 of parameters must hold a Bundle. Every other argument is an unqualified lookup
		// made with no parameters of its own, so each one needs a default definition for its type.
		return RoomChangeModerationPinViewModel(
			parameters.get<Bundle>(0),
			factory.get<NetworkProvider>(NetworkProvider::class, null, null),
			factory.get<NetworkState>(NetworkState::class, null, null),
			factory.get<ContactsRepository>(ContactsRepository::class, null, null),
			factory.get<AuthSessionStore>(AuthSessionStore::class, null, null)
        )
	}
}

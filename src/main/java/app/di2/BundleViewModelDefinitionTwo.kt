/*
 * Constructs a MeetingDetailsViewModel from a Bundle supplied by the caller and five services
 * taken from the scope, and exposes the factory as one shared function value.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import android.os.Bundle
import app.network.ConnectionRepository
import app.network.NetworkState
import app.network.ServiceController
import analytics.Analytics
import app.guest.GuestManager
import org.koin.core.scope.Scope
import meetingdetails.MeetingDetailsViewModel
import org.koin.core.parameter.ParametersHolder

internal class BundleViewModelDefinitionTwo : Lambda<MeetingDetailsViewModel>(2), (Scope, ParametersHolder) -> MeetingDetailsViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> MeetingDetailsViewModel =
			BundleViewModelDefinitionTwo()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): MeetingDetailsViewModel {
		// Only parameter 0 is read, and any extra parameters are ignored. The five lookups pass
		// null for qualifier and parameters, so each resolves the default definition of its type.
		return MeetingDetailsViewModel(
			parameters.get<Bundle>(0),
			factory.get<NetworkState>(NetworkState::class, null, null),
			factory.get<GuestManager>(GuestManager::class, null, null),
			factory.get<ConnectionRepository>(ConnectionRepository::class, null, null),
			factory.get<ServiceController>(ServiceController::class, null, null),
			factory.get<Analytics>(Analytics::class, null, null)
        )
	}
}

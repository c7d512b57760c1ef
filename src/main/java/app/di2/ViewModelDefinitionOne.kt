/*
 * Creates a DashboardViewModel from five collaborators looked up in the scope: NetworkProvider,
 * TosManager, ConnectionRepository, ContactsManager and GuestManager.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import dashboard.DashboardViewModel
import app.network.ConnectionRepository
import app.network.ContactsManager
import app.network.NetworkProvider
import app.guest.GuestManager
import tos.TosManager
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class ViewModelDefinitionOne : Lambda<DashboardViewModel>(2), (Scope, ParametersHolder) -> DashboardViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> DashboardViewModel =
			ViewModelDefinitionOne()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): DashboardViewModel {
		// No parameters are read. GuestManager is one of the lookups, so resolving it may in turn
		// resolve that manager's own dependencies before this view model is built.
		return DashboardViewModel(
			factory.get<NetworkProvider>(NetworkProvider::class, null, null),
			factory.get<TosManager>(TosManager::class, null, null),
			factory.get<ConnectionRepository>(ConnectionRepository::class, null, null),
			factory.get<ContactsManager>(ContactsManager::class, null, null),
			factory.get<GuestManager>(GuestManager::class, null, null)
        )
	}
}

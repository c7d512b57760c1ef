/*
 * Assembles an ElvaFenViewModel from dependencies that span network, preferences, analytics, guest
 * and navigation handling, diagnostics, device state, hardware testing and keep-alive. The
 * companion exposes one stateless instance as the function value. Each invoke resolves every
 * dependency again before it constructs a new view model.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import analytics.Analytics
import app.guest.GuestManager
import app.diagnostics.DiagnosticsManager
import app.hardwaretest.HardwareTestManager
import app.keepalive.KeepAliveManager
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.network.ServiceController
import app.network.ViewProvider
import app.permission.dialogs.PermissionsManager
import app.prefs.PrefsStore
import app.systemstate.SystemStateManager
import app.torbevik.TorbevikManager
import org.koin.core.scope.Scope
import elvafen.ElvaFenViewModel
import tos.TosManager
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a ElvaFenViewModel from sixteen unqualified scope lookups. Nothing is read from
 * parameters.
 */
internal class ViewModelDefinitionThirteen : Lambda<ElvaFenViewModel>(2), (Scope, ParametersHolder) -> ElvaFenViewModel {

	companion object {

		/**
		 * The class holds no fields, so one instance serves all calls.
		 */
		val Instance: (Scope, ParametersHolder) -> ElvaFenViewModel =
			ViewModelDefinitionThirteen()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): ElvaFenViewModel {
		// Lookups run strictly left to right, from NetworkState to KeepAliveManager, so a missing
		// definition late in the list is only reported after the earlier ones have been resolved.
		// DiagnosticsManager and SystemStateManager are lookups like the rest, so building them
		// may happen inside this call.
		return ElvaFenViewModel(
			factory.get<NetworkState>(NetworkState::class, null, null),
			factory.get<PrefsStore>(PrefsStore::class, null, null),
			factory.get<Analytics>(Analytics::class, null, null),
			factory.get<TosManager>(TosManager::class, null, null),
			factory.get<NetworkProvider>(NetworkProvider::class, null, null),
			factory.get<GuestManager>(GuestManager::class, null, null),
			factory.get<NavigationManager>(NavigationManager::class, null, null),
			factory.get<ConnectionRepository>(ConnectionRepository::class, null, null),
			factory.get<PermissionsManager>(PermissionsManager::class, null, null),
			factory.get<DiagnosticsManager>(DiagnosticsManager::class, null, null),
			factory.get<ServiceController>(ServiceController::class, null, null),
			factory.get<ViewProvider>(ViewProvider::class, null, null),
			factory.get<TorbevikManager>(TorbevikManager::class, null, null),
			factory.get<SystemStateManager>(SystemStateManager::class, null, null),
			factory.get<HardwareTestManager>(HardwareTestManager::class, null, null),
			factory.get<KeepAliveManager>(KeepAliveManager::class, null, null)
        )
	}
}

/*
 * Builds a GuestManager from eight collaborators resolved from the scope by type, among them
 * MibevoCentral, TosManager, PortalApi and Analytics. Nothing is read from the parameters, so the
 * result depends only on what the scope resolves.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.guest.GuestManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.ServiceController
import app.prefs.PrefsStore
import app.scope.MibevoCentral
import app.mibevo.portalapi.PortalApi
import analytics.Analytics
import org.koin.core.scope.Scope
import tos.TosManager
import org.koin.core.parameter.ParametersHolder

internal class SingleDefinitionFour : Lambda<GuestManager>(2), (Scope, ParametersHolder) -> GuestManager {

	companion object {

		/**
		 * The class has no fields, so one instance serves every call.
		 */
		val Instance: (Scope, ParametersHolder) -> GuestManager = SingleDefinitionFour()
	}

	/**
	 * Each lookup uses a null qualifier and no parameters, so every dependency must have a
	 * default, unnamed definition for its type.
	 */
	override fun invoke(factory: Scope, parameters: ParametersHolder): GuestManager {
		// Arguments are evaluated left to right, so MibevoCentral is resolved first. Any missing
		// definition in the list fails construction before the rest are looked up.
		return GuestManager(
			factory.get<MibevoCentral>(MibevoCentral::class, null, null),
			factory.get<TosManager>(TosManager::class, null, null),
			factory.get<NetworkProvider>(NetworkProvider::class, null, null),
			factory.get<ConnectionRepository>(ConnectionRepository::class, null, null),
			factory.get<ServiceController>(ServiceController::class, null, null),
			factory.get<PrefsStore>(PrefsStore::class, null, null),
			factory.get<PortalApi>(PortalApi::class, null, null),
			factory.get<Analytics>(Analytics::class, null, null)
        )
	}
}

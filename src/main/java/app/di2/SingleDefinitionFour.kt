package app.di2

import kotlin.jvm.internal.Lambda
import app.guest.GuestManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.ServiceController
import app.prefs.PrefsStore
import app.scope.ClientCentral
import app.video.portalapi.PortalApi
import analytics.Analytics
import org.koin.core.scope.Scope
import tos.TosManager

/**
 * Builds a GuestManager from eight unqualified scope lookups. The parameters argument is ignored.
 */
internal class SingleDefinitionFour : Lambda<GuestManager>(2), (Scope, yj.a_2) -> GuestManager {

	companion object {

		val Instance: (Scope, yj.a_2) -> GuestManager = SingleDefinitionFour()
	}

	override fun invoke(factory: Scope, parameters: yj.a_2): GuestManager {
		// Arguments are evaluated left to right, so ClientCentral is resolved first. Any missing
		// definition in the list fails construction before the rest are looked up.
		return GuestManager(
			factory.get<ClientCentral>(ClientCentral::class, null, null),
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

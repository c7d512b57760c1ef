package app.di2

import kotlin.jvm.internal.Lambda
import app.diagnostics.DiagnosticsManager
import app.network.NetworkProvider
import app.scope.ClientCentral
import app.video.rooms.PortalParametersManager
import org.koin.core.scope.Scope

/**
 * Builds a DiagnosticsManager from ClientCentral, NetworkProvider and PortalParametersManager.
 */
internal class SingleDefinitionTwo : Lambda<DiagnosticsManager>(2), (Scope, yj.a_2) -> DiagnosticsManager {

	companion object {

		val Instance: (Scope, yj.a_2) -> DiagnosticsManager = SingleDefinitionTwo()
	}

	override fun invoke(factory: Scope, parameters: yj.a_2): DiagnosticsManager {
		// Lookups run left to right. The first type without a definition stops construction.
		return DiagnosticsManager(
			factory.get<ClientCentral>(ClientCentral::class, null, null),
			factory.get<NetworkProvider>(NetworkProvider::class, null, null),
			factory.get<PortalParametersManager>(PortalParametersManager::class, null, null)
        )
	}
}

/*
 * Provides a function value that takes a scope and parameters and returns a DiagnosticsManager.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.diagnostics.DiagnosticsManager
import app.network.NetworkProvider
import app.scope.MibevoCentral
import app.mibevo.rooms.MibevoPortalParametersManager
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a DiagnosticsManager from MibevoCentral, NetworkProvider and MibevoPortalParametersManager.
 */
internal class SingleDefinitionTwo : Lambda<DiagnosticsManager>(2), (Scope, ParametersHolder) -> DiagnosticsManager {

	companion object {

		val Instance: (Scope, ParametersHolder) -> DiagnosticsManager = SingleDefinitionTwo()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): DiagnosticsManager {
		// The three lookups run in argument order with null qualifier and parameters. The
		// ParametersHolder is never read, so any values the caller passes are dropped.
		return DiagnosticsManager(
			factory.get<MibevoCentral>(MibevoCentral::class, null, null),
			factory.get<NetworkProvider>(NetworkProvider::class, null, null),
			factory.get<MibevoPortalParametersManager>(MibevoPortalParametersManager::class, null, null)
        )
	}
}

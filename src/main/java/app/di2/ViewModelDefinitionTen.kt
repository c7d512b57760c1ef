/*
 * Constructs a ChangeNetworkViewModel from PermissionsManager, an Android Context, NetworkState
 * and Analytics, each taken from the scope.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import android.content.Context
import app.network.NetworkState
import app.permission.dialogs.PermissionsManager
import analytics.Analytics
import org.koin.core.scope.Scope
import torbevik.ChangeNetworkViewModel
import org.koin.core.parameter.ParametersHolder

internal class ViewModelDefinitionTen : Lambda<ChangeNetworkViewModel>(2), (Scope, ParametersHolder) -> ChangeNetworkViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> ChangeNetworkViewModel = ViewModelDefinitionTen()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): ChangeNetworkViewModel {
		// PermissionsManager is looked up before Context. Nothing is read from the parameters, and
		// a missing definition for any of the four types makes construction fail.
		return ChangeNetworkViewModel(
			factory.get<PermissionsManager>(PermissionsManager::class, null, null),
			factory.get<Context>(Context::class, null, null),
			factory.get<NetworkState>(NetworkState::class, null, null),
			factory.get<Analytics>(Analytics::class, null, null)
        )
	}
}

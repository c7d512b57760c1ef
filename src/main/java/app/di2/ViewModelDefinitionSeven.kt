/*
 * Builds a MeetingsViewModel from NetworkState, PermissionsManager, PrefsStore, NetworkProvider
 * and MeetingsManager, all resolved from the scope by type.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.network.NetworkProvider
import app.network.NetworkState
import app.permission.dialogs.PermissionsManager
import app.meetings.MeetingsManager
import app.prefs.PrefsStore
import org.koin.core.scope.Scope
import me.MeetingsViewModel
import org.koin.core.parameter.ParametersHolder

internal class ViewModelDefinitionSeven : Lambda<MeetingsViewModel>(2), (Scope, ParametersHolder) -> MeetingsViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> MeetingsViewModel = ViewModelDefinitionSeven()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): MeetingsViewModel {
		// The ParametersHolder is ignored. The lookups pass null for qualifier and parameters and
		// run left to right, so NetworkState is resolved first and MeetingsManager last.
		return MeetingsViewModel(
			factory.get<NetworkState>(NetworkState::class, null, null),
			factory.get<PermissionsManager>(PermissionsManager::class, null, null),
			factory.get<PrefsStore>(PrefsStore::class, null, null),
			factory.get<NetworkProvider>(NetworkProvider::class, null, null),
			factory.get<MeetingsManager>(MeetingsManager::class, null, null)
        )
	}
}

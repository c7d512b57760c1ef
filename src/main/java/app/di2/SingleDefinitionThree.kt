package app.di2

import kotlin.jvm.internal.Lambda
import android.content.Context
import app.permission.dialogs.PermissionsManager
import app.systemstate.SystemStateManager
import org.koin.core.scope.Scope

/**
 * Builds a SystemStateManager from Context and PermissionsManager.
 */
internal class SingleDefinitionThree : Lambda<SystemStateManager>(2), (Scope, yj.a_2) -> SystemStateManager {

	companion object {

		val Instance: (Scope, yj.a_2) -> SystemStateManager = SingleDefinitionThree()
	}

	override fun invoke(factory: Scope, parameters: yj.a_2): SystemStateManager {
		// Context must be resolvable from this scope, like PermissionsManager, or construction
		// fails.
		return SystemStateManager(
			factory.get<Context>(Context::class, null, null),
			factory.get<PermissionsManager>(PermissionsManager::class, null, null)
        )
	}
}

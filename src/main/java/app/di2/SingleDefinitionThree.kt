/*
 * Builds a SystemStateManager from an Android Context and a PermissionsManager, both resolved from
 * the scope by type.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import android.content.Context
import app.permission.dialogs.PermissionsManager
import app.systemstate.SystemStateManager
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class SingleDefinitionThree : Lambda<SystemStateManager>(2), (Scope, ParametersHolder) -> SystemStateManager {

	companion object {

		val Instance: (Scope, ParametersHolder) -> SystemStateManager = SingleDefinitionThree()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): SystemStateManager {
		// Context is looked up as the plain type with no qualifier, so the scope must provide a
		// default Context definition. It is resolved before PermissionsManager.
		return SystemStateManager(
			factory.get<Context>(Context::class, null, null),
			factory.get<PermissionsManager>(PermissionsManager::class, null, null)
        )
	}
}

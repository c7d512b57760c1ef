/*
 * Supplies a factory function that builds an IntegrationsViewModel with no dependencies.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import integrations.IntegrationsViewModel
import org.koin.core.parameter.ParametersHolder

internal class EmptyViewModelDefinition : Lambda<IntegrationsViewModel>(2), (Scope, ParametersHolder) -> IntegrationsViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> IntegrationsViewModel = EmptyViewModelDefinition()
	}

	/**
	 * Neither the scope nor the parameters are used, and each call returns a new instance.
	 */
	override fun invoke(factory: Scope, parameters: ParametersHolder): IntegrationsViewModel {
		return IntegrationsViewModel()
	}
}

package app.di2

import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import integrations.IntegrationsViewModel

/**
 * Builds an IntegrationsViewModel that takes no dependencies.
 */
internal class EmptyViewModelDefinition : Lambda<IntegrationsViewModel>(2), (Scope, yj.a_2) -> IntegrationsViewModel {

	companion object {

		val Instance: (Scope, yj.a_2) -> IntegrationsViewModel = EmptyViewModelDefinition()
	}

	override fun invoke(factory: Scope, parameters: yj.a_2): IntegrationsViewModel {
		// Nothing is resolved and parameters are unused. Every call returns a new instance.
		return IntegrationsViewModel()
	}
}

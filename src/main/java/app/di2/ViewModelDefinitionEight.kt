package app.di2

import kotlin.jvm.internal.Lambda
import app.torbevik.TorbevikManager
import org.koin.core.scope.Scope
import torbevik.TorbevikDetailsViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a TorbevikDetailsViewModel from TorbevikManager alone.
 */
internal class ViewModelDefinitionEight : Lambda<TorbevikDetailsViewModel>(2), (Scope, ParametersHolder) -> TorbevikDetailsViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> TorbevikDetailsViewModel =
			ViewModelDefinitionEight()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): TorbevikDetailsViewModel {
		// Parameters are not read. A missing TorbevikManager definition makes this fail.
		return TorbevikDetailsViewModel(
			factory.get<TorbevikManager>(TorbevikManager::class, null, null)
        )
	}
}

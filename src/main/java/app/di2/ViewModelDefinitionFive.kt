/*
 * Builds a FeccViewModel from the PrefsStore held in the scope.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.fecc.FeccViewModel
import app.prefs.PrefsStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class ViewModelDefinitionFive : Lambda<FeccViewModel>(2), (Scope, ParametersHolder) -> FeccViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> FeccViewModel =
			ViewModelDefinitionFive()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): FeccViewModel {
		// The parameters are unused. Every call resolves PrefsStore again and returns a fresh
		// FeccViewModel.
		return FeccViewModel(
			factory.get<PrefsStore>(PrefsStore::class, null, null)
        )
	}
}

/*
 * Builds an EulaViewModel whose only dependency, PrefsStore, is looked up in the scope by type.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.prefs.PrefsStore
import org.koin.core.scope.Scope
import com.mibevo.neomobile.ui.auth.eula.EulaViewModel
import org.koin.core.parameter.ParametersHolder

internal class EulaViewModelDefinition : Lambda<EulaViewModel>(2), (Scope, ParametersHolder) -> EulaViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> EulaViewModel =
			EulaViewModelDefinition()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): EulaViewModel {
		// Parameters are ignored, and a missing PrefsStore definition makes the lookup throw.
		return EulaViewModel(
			factory.get<PrefsStore>(PrefsStore::class, null, null)
        )
	}
}

package app.di2

import kotlin.jvm.internal.Lambda
import app.fecc.FeccViewModel
import app.prefs.PrefsStore
import org.koin.core.scope.Scope

/**
 * Builds a FeccViewModel, which depends only on PrefsStore.
 */
internal class ViewModelDefinitionFive : Lambda<FeccViewModel>(2), (Scope, yj.a_2) -> FeccViewModel {

	companion object {

		val Instance: (Scope, yj.a_2) -> FeccViewModel =
			ViewModelDefinitionFive()
	}

	override fun invoke(factory: Scope, parameters: yj.a_2): FeccViewModel {
		// Parameters are ignored, so callers need not supply any.
		return FeccViewModel(
			factory.get<PrefsStore>(PrefsStore::class, null, null)
        )
	}
}

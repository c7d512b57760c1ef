package app.di2

import kotlin.jvm.internal.Lambda
import app.scope.ClientCentral
import app.util.GeneralUtils

internal class DisposeEntryAction : Lambda<Unit>(1), (ClientCentral?) -> Unit {

	companion object {

		val Instance: (ClientCentral?) -> Unit = DisposeEntryAction()
	}

	/**
	 * A null entry or a null scope is skipped. cancelScope runs only when both exist.
	 */
	override fun invoke(it: ClientCentral?) {
		val scope = it?.scope
		if (scope != null) {
			GeneralUtils.cancelScope(scope, null)
        }
	}
}

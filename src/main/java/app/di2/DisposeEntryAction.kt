package app.di2

import kotlin.jvm.internal.Lambda
import app.scope.MibevoCentral
import app.util.GeneralUtils

internal class DisposeEntryAction : Lambda<Unit>(1), (MibevoCentral?) -> Unit {

	companion object {

		val Instance: (MibevoCentral?) -> Unit = DisposeEntryAction()
	}

	/**
	 * A null entry or a null scope is skipped. cancelScope runs only when both exist.
	 */
	override fun invoke(it: MibevoCentral?) {
		val scope = it?.scope
		if (scope != null) {
			GeneralUtils.cancelScope(scope, null)
        }
	}
}

package app.di2

import kotlin.jvm.internal.Lambda
import app.scope.MibevoCentral
import kotlinx.coroutines.cancel

internal class DisposeEntryAction : Lambda<Unit>(1), (MibevoCentral?) -> Unit {

	companion object {

		val Instance: (MibevoCentral?) -> Unit = DisposeEntryAction()
	}

	/**
	 * A null entry or a null scope is skipped. The scope is cancelled only when both exist.
	 */
	override fun invoke(it: MibevoCentral?) {
		val scope = it?.scope
		if (scope != null) {
			scope.cancel()
        }
	}
}

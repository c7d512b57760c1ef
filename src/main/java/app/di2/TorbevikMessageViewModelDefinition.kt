/*
 * Builds a TorbevikMessageViewModel from a Bundle the caller passes at parameter index 0 and from
 * Analytics in the scope.
 */
package app.di2

import android.os.Bundle
import analytics.Analytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import torbevik.TorbevikMessageViewModel

object TorbevikMessageViewModelDefinition : (Scope, ParametersHolder) -> TorbevikMessageViewModel {
    /**
     * Construction fails if the lookup passes no parameters or something other than a Bundle
     * first.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): TorbevikMessageViewModel = TorbevikMessageViewModel(
        params.get<Bundle>(0),
        scope.get(Analytics::class, null, null),
    )
}

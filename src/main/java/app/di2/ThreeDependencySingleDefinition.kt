/*
 * Creates an ExternalRequestManager from Analytics, GuestManager and NavigationManager in the
 * scope, ignoring parameters. MainViewModel's definition requests an ExternalRequestManager, which
 * this object can supply when bound.
 */
package app.di2

import analytics.Analytics
import app.externalrequest.ExternalRequestManager
import app.guest.GuestManager
import app.navigation.NavigationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ThreeDependencySingleDefinition : (Scope, ParametersHolder) -> ExternalRequestManager {
    override fun invoke(scope: Scope, params: ParametersHolder): ExternalRequestManager = ExternalRequestManager(
        scope.get(Analytics::class, null, null),
        scope.get(GuestManager::class, null, null),
        scope.get(NavigationManager::class, null, null),
    )
}

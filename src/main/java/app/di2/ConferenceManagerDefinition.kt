package app.di2

import core.AppCore
import app.parameters.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Typed Any like MediaManagerDefinition. It reads conferenceManager from AppCore on each call.
 */
object ConferenceManagerDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        scope.get<AppCore>(AppCore::class, null, null).conferenceManager
}

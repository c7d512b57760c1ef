package app.di2

import app.scope.MibevoCentral
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Typed Any like MediaManagerDefinition. It reads conferenceMediaManager from MibevoCentral on each call.
 */
object ConferenceManagerDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        scope.get<MibevoCentral>(MibevoCentral::class, null, null).conferenceMediaManager
}

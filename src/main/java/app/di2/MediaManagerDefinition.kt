package app.di2

import app.scope.MibevoCentral
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The return type is Any, so callers must cast. Resolving this first resolves MibevoCentral.
 */
object MediaManagerDefinition : (Scope, ParametersHolder) -> Any {
    /**
     * conferenceManager is read on each call from whatever MibevoCentral the scope returns.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        scope.get<MibevoCentral>(MibevoCentral::class, null, null).conferenceManager
}

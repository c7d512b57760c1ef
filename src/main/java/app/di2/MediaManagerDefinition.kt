package app.di2

import core.AppCore
import app.parameters.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The return type is Any, so callers must cast. Resolving this first resolves AppCore.
 */
object MediaManagerDefinition : (Scope, ParametersHolder) -> Any {
    /**
     * mediaManager is read on each call from whatever AppCore the scope returns.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        scope.get<AppCore>(AppCore::class, null, null).mediaManager
}

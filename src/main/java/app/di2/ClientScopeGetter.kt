package app.di2

import app.scope.MibevoCentral
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads scope from MibevoCentral on each resolution; nothing is cached here.
 */
val ClientScopeGetter = { definition: Scope, parameters: ParametersHolder ->
    definition.get<MibevoCentral>().scope
}

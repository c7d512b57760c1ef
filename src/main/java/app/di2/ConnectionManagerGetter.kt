package app.di2

import app.scope.MibevoCentral
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads connectionManager from MibevoCentral on each resolution; nothing is cached here.
 */
val ConnectionManagerGetter = { definition: Scope, parameters: ParametersHolder ->
    definition.get<MibevoCentral>().connectionManager
}

package app.di2

import app.scope.ClientCentral
import app.parameters.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads scope from ClientCentral on each resolution; nothing is cached here.
 */
val AppSettingsGetterD = { definition: Scope, parameters: ParametersHolder ->
    definition.get<ClientCentral>().scope
}

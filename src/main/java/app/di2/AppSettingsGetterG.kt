package app.di2

import app.scope.ClientCentral
import app.parameters.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads layoutManager from ClientCentral on each resolution; nothing is cached here.
 */
val AppSettingsGetterG = { definition: Scope, parameters: ParametersHolder ->
    definition.get<ClientCentral>().layoutManager
}

package app.di2

import app.scope.ClientCentral
import app.parameters.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads meetingManager from ClientCentral on each resolution; nothing is cached here.
 */
val AppSettingsGetterE = { definition: Scope, parameters: ParametersHolder ->
    definition.get<ClientCentral>().meetingManager
}

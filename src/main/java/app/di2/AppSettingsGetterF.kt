package app.di2

import app.scope.ClientCentral
import app.parameters.ParametersHolder
import org.koin.core.scope.Scope

val AppSettingsGetterF = { definition: Scope, parameters: ParametersHolder ->
    definition.get<ClientCentral>().portalClient
}

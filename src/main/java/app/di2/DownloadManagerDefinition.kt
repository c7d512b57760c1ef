package app.di2

import analytics.LokiManager
import app.scope.MibevoCentral
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LOKI_DEFINITION = ::DownloadManagerDefinition



fun DownloadManagerDefinition(definition: Scope, parameters: ParametersHolder) = LokiManager(
    sdkApi = definition.get<MibevoCentral>().sdkApi,
    parametersManager = definition.get(),
    connectionRepository = definition.get(),
    serviceController = definition.get(),
    shareController = definition.get(),
    networkState = definition.get(),
    systemStateManager = definition.get(),
    permissionsManager = definition.get()
)

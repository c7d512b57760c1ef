/*
 * Builds a LokiManager for Koin: the endpoint is MibevoCentral's sdkApi, and the other seven
 * managers are resolved directly from the scope.
 */
package app.di2

import analytics.LokiManager
import app.scope.MibevoCentral
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LOKI_DEFINITION = ::DownloadManagerDefinition



/**
 * The endpoint is evaluated first, so a missing MibevoCentral fails creation before any other
 * lookup.
 */
fun DownloadManagerDefinition(definition: Scope, parameters: ParametersHolder) = LokiManager(
    endpoint = definition.get<MibevoCentral>().sdkApi,
    portalParametersManager = definition.get(),
    conferenceManager = definition.get(),
    mediaManager = definition.get(),
    shareManager = definition.get(),
    connectionManager = definition.get(),
    systemStateManager = definition.get(),
    permissionsManager = definition.get()
)

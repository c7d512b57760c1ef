package app.di2

import app.rooms.EndpointBehaviorManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ENDPOINT_BEHAVIOR_MANAGER_DEFINITION = ::PreferenceStoreDefinition
/**
 * The Context comes from the scope, which AppKoinConfig sets to the application context.
 */
fun PreferenceStoreDefinition(definition: Scope, parameters: ParametersHolder) =
    EndpointBehaviorManager(
        context = definition.get(),
        connectionRepository = definition.get(),
        networkProvider = definition.get(),
        parametersManager = definition.get(),
        analytics = definition.get()
    )

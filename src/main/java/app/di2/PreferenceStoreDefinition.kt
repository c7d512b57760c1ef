/*
 * Builds a MibevoEndpointBehaviorManager from five scope lookups, among them Context and
 * analytics; ENDPOINT_BEHAVIOR_MANAGER_DEFINITION exposes this builder as a function value.
 */
package app.di2

import app.mibevo.rooms.MibevoEndpointBehaviorManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ENDPOINT_BEHAVIOR_MANAGER_DEFINITION = ::PreferenceStoreDefinition
fun PreferenceStoreDefinition(definition: Scope, parameters: ParametersHolder) =
    MibevoEndpointBehaviorManager(
        context = definition.get(),
        conferenceManager = definition.get(),
        authManager = definition.get(),
        portalParametersManager = definition.get(),
        analytics = definition.get()
    )

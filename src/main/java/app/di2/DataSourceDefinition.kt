/*
 * Creates a ScreenShareManager by resolving nine collaborators out of the Koin scope, from Context
 * through chat, conference and media managers to system state; DATA_SOURCE_DEFINITION refers to
 * this builder.
 */
package app.di2

import app.screenshare.ScreenShareManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val DATA_SOURCE_DEFINITION = ::DataSourceDefinition



/**
 * Parameters are ignored; every argument comes from the scope.
 */
fun DataSourceDefinition(definition: Scope, parameters: ParametersHolder) =
        ScreenShareManager(
            context = definition.get(),
            chatManager = definition.get(),
            keepAliveManager = definition.get(),
            conferenceManager = definition.get(),
            participantsManager = definition.get(),
            conferenceMediaManager = definition.get(),
            localDevicesManager = definition.get(),
            analytics = definition.get(),
            systemStateManager = definition.get()
        )

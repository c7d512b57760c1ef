/*
 * Builds a MeetingsManager from six scope lookups, each typed by its constructor position;
 * MEETINGS_MANAGER_DEFINITION holds a reference to this builder.
 */
package app.di2

import app.meetings.MeetingsManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val MEETINGS_MANAGER_DEFINITION = ::CoreServiceDefinition



fun CoreServiceDefinition(
    definition: Scope,
    parameters: ParametersHolder
) = MeetingsManager(
    definition.get(),
    definition.get(),
    definition.get(),
    definition.get(),
    definition.get(),
    definition.get()
)

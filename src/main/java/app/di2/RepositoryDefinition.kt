/*
 * Builds a TorbevikManager from eight scope lookups whose types follow the constructor's parameter
 * order; INTEGRATION_MANAGER_DEFINITION holds a reference to this builder.
 */
package app.di2

import app.torbevik.TorbevikManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val INTEGRATION_MANAGER_DEFINITION = ::RepositoryDefinition



fun RepositoryDefinition(definition: Scope, parameters: ParametersHolder) =
    TorbevikManager(
        definition.get(),
        definition.get(),
        definition.get(),
        definition.get(),
        definition.get(),
        definition.get(),
        definition.get(),
        definition.get()
    )

/*
 * Creates a PrefsStore from the scope's Context; PREFSTORE_DEFINITION exposes this builder as a
 * function value.
 */
package app.di2

import app.prefs.PrefsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PREFSTORE_DEFINITION = ::ContextHolderDefinition
fun ContextHolderDefinition(definition: Scope, parameters: ParametersHolder) =
    PrefsStore(context = definition.get())

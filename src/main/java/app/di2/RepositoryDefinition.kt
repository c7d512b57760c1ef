package app.di2

import app.integration.IntegrationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A function reference, so the definition can be registered by name.
 */
val INTEGRATION_MANAGER_DEFINITION = ::RepositoryDefinition



/**
 * All eight arguments, including clientCentral, resolve from the scope by constructor parameter
 * type.
 */
fun RepositoryDefinition(definition: Scope, parameters: ParametersHolder) =
    IntegrationManager(
        prefsStore = definition.get(),
        networkState = definition.get(),
        dataRepository = definition.get(),
        profileDataSource = definition.get(),
        guestManager = definition.get(),
        networkProvider = definition.get(),
        connectionRepository = definition.get(),
        clientCentral = definition.get()
    )

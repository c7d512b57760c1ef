/*
 * Builds a ContactDetailsViewModel whose bundle is the first lookup parameter and whose six
 * managers, including analytics, come from the scope.
 */
package app.di2

import contactdetails.ContactDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A lookup must pass that bundle at index 0, or creation fails.
 */
val ReaderViewModelDefinition: (Scope, ParametersHolder) -> ContactDetailsViewModel =
    { it, parameter ->
        ContactDetailsViewModel(
            bundle = parameter.get(0),
            connectionManager = it.get(),
            authManager = it.get(),
            contactsManager = it.get(),
            conferenceManager = it.get(),
            conferenceMediaManager = it.get(),
            analytics = it.get()
        )
    }

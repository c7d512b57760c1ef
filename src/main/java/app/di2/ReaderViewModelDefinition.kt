package app.di2

import contactdetails.ContactDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * args must be passed as injection parameter zero; the six other dependencies resolve from the
 * scope.
 */
val ReaderViewModelDefinition: (Scope, ParametersHolder) -> ContactDetailsViewModel =
    { it, parameter ->
        ContactDetailsViewModel(
            args = parameter.get(0),
            networkState = it.get(),
            provider = it.get(),
            cm = it.get(),
            connectionRepository = it.get(),
            serviceController = it.get(),
            analytics = it.get()
        )
    }

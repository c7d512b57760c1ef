/*
 * Builds a SearchInviteViewModel from the invite, rooms and contacts managers in the Koin scope;
 * parameters are ignored.
 */
package app.di2

import app.conference.invite2.SearchInviteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val FeedViewModelDefinition: (Scope, ParametersHolder) -> SearchInviteViewModel =
    { it, parameter ->
        SearchInviteViewModel(
            inviteManager = it.get(),
            roomsManager = it.get(),
            contactsManager = it.get()
        )
    }

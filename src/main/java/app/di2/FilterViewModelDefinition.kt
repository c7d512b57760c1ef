/*
 * Builds a ShareInviteViewModel from the rooms and conference managers resolved in the Koin scope;
 * parameters are ignored.
 */
package app.di2

import invite.share.ShareInviteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val FilterViewModelDefinition: (Scope, ParametersHolder) -> ShareInviteViewModel =
    { it, parameter ->
        ShareInviteViewModel(
            roomsManager = it.get(),
            conferenceManager = it.get()
        )
    }

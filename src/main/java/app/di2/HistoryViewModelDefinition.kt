/*
 * Builds a CallInviteViewModel from the invite, permissions and portal parameters managers in the
 * Koin scope; parameters are ignored.
 */
package app.di2

import app.conference.invite.CallInviteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val HistoryViewModelDefinition: (Scope, ParametersHolder) -> CallInviteViewModel =
    { it, parameter ->
        CallInviteViewModel(
            inviteManager = it.get(),
            permissionsManager = it.get(),
            portalParametersManager = it.get()
        )
    }

/*
 * Koin definition for the view model: called with the resolving scope and parameters, it reads
 * neither and builds a new instance on each call.
 */
package app.di2

import app.chat3.PrivateChatNotificationsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a PrivateChatNotificationsViewModel, which takes no dependencies.
 */
object EmptyViewModelFactory : (Scope, ParametersHolder) -> PrivateChatNotificationsViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PrivateChatNotificationsViewModel =
        PrivateChatNotificationsViewModel()
}

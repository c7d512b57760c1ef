/*
 * Creates a ModeratorMessageViewModel whose single dependency, AuthSessionStore, is looked up in
 * the scope.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.network.AuthSessionStore
import org.koin.core.scope.Scope
import breakout.transfer.ModeratorMessageViewModel
import org.koin.core.parameter.ParametersHolder

internal class ViewModelDefinitionThree : Lambda<ModeratorMessageViewModel>(2),
    (Scope, ParametersHolder) -> ModeratorMessageViewModel {

    companion object {
        val Instance: (Scope, ParametersHolder) -> ModeratorMessageViewModel =
            ViewModelDefinitionThree()
    }

    override fun invoke(
        factory: Scope,
        parameters: ParametersHolder
    ): ModeratorMessageViewModel {
        // AuthSessionStore is resolved by type alone, with no qualifier and no parameters of its
        // own. The caller's ParametersHolder is left unread.
        return ModeratorMessageViewModel(factory.get<AuthSessionStore>(
            AuthSessionStore::class,
            null,
            null
        ))
    }
}

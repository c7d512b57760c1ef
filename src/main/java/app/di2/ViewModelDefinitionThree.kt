package app.di2

import kotlin.jvm.internal.Lambda
import app.network.AuthSessionStore
import org.koin.core.scope.Scope
import breakout.transfer.ModeratorMessageViewModel

/**
 * Builds a ModeratorMessageViewModel from AuthSessionStore alone. Any passed parameters are not
 * read.
 */
internal class ViewModelDefinitionThree : Lambda<ModeratorMessageViewModel>(2),
    (Scope, yj.a_2) -> ModeratorMessageViewModel {

    companion object {
        val Instance: (Scope, yj.a_2) -> ModeratorMessageViewModel =
            ViewModelDefinitionThree()
    }

    override fun invoke(
        factory: Scope,
        parameters: yj.a_2
    ): ModeratorMessageViewModel {
        // The lookup has no qualifier, so it fails unless an unqualified AuthSessionStore
        // definition exists.
        return ModeratorMessageViewModel(factory.get<AuthSessionStore>(
            AuthSessionStore::class,
            null,
            null
        ))
    }
}

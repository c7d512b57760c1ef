package app.di2

import app.network.DataRepository
import chatlist.ChatListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a ChatListViewModel on the chat data. The parameters are not read.
 */
object SessionViewModelFactory : (Scope, ParametersHolder) -> ChatListViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ChatListViewModel = ChatListViewModel(
        scope.get(DataRepository::class, null, null),
    )
}

/*
 * Koin definition for ChatViewModel: the initial state comes from the caller's first parameter,
 * and the other dependencies are resolved from scope.
 */
package app.di2

import app.chat3.ChatViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ChatViewModelDefinition:
  Scope.(ParametersHolder) -> ChatViewModel = {
    ChatViewModel(
      inState = it.get(0),
      profileDataSource = get(),
      dataRepository = get(),
      analytics = get(),
    )
}

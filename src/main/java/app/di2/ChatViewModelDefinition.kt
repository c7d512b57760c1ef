package app.di2

import app.chat3.ChatViewModel
import app.parameters.ParametersHolder
import org.koin.core.scope.Scope

val ChatViewModelDefinition:
  Scope.(ParametersHolder) -> ChatViewModel = {
  val chatViewModel =
    ChatViewModel(
      inState = it.get(0),
      profileDataSource = get(),
      dataRepository = get(),
      analytics = get(),
    )
  chatViewModel
}

package app.chat3

import androidx.lifecycle.Observer
import app.binding.ChatBinding
internal class EventObserver<T>(
  private val fragment: ChatFragment,
  private val binding: ChatBinding
) : Observer<T> {

  override fun onChanged(event: T) {
    // Only ChatNavigation values may be posted here. Any other type throws ClassCastException.
    when (event as ChatViewModel.ChatNavigation) {
      ChatViewModel.ChatNavigation.Back -> fragment.E().W()
      ChatViewModel.ChatNavigation.Close -> l.h_2.e(fragment.E())
      // In the reversed list, position 0 holds the newest message.
      ChatViewModel.ChatNavigation.ScrollToEnd -> binding.messageList.h0(0)
    }
  }
}

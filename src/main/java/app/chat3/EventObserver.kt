/*
 * Turns Action values into navigation. Back pops one entry, Close clears the whole back stack, and
 * ScrollToEnd scrolls to position 0, which in the reversed list is the newest message.
 */
package app.chat3

import androidx.lifecycle.Observer
import androidx.fragment.app.FragmentManager
import app.binding.ChatBinding
internal class EventObserver<T>(
  private val fragment: ChatFragment,
  private val binding: ChatBinding
) : Observer<T> {

  override fun onChanged(event: T) {
    // Only Action values may be posted here. Any other type throws ClassCastException.
    when (event as ChatViewModel.Action) {
      ChatViewModel.Action.Back -> fragment.parentFragmentManager.popBackStack()
      // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
      ChatViewModel.Action.Close -> fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
      ChatViewModel.Action.ScrollToEnd -> binding.messageList.scrollToPosition(0)
    }
  }
}

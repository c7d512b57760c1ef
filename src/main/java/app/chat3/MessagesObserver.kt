/*
 * Puts each new list into the chat adapter. When the list is laid out and uses stable ids, it also
 * keeps the message the user was reading in place. Before the update it records the first visible
 * position, that item's id and its bottom edge. Afterwards it searches for the same id and scrolls
 * back to it.
 */
package app.chat3

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.mibevo.ConferenceEvent

internal class MessagesObserver<T>(
  private val chatFragment: ChatFragment,
  private val layoutManager: ChatFragment.ChatLayoutManager
) : Observer<T> {

  @Suppress("UNCHECKED_CAST")
  override fun onChanged(messages: T) {
    messages as List<ConferenceEvent>
    val concatAdapter = chatFragment.concatAdapter

    when {
      // A height of 0 means the list has not been laid out, so there is no position worth keeping.
      layoutManager.height > 0 && concatAdapter.hasStableIds() -> {

        var position = layoutManager.findFirstVisibleItemPosition()
        val firstVisible = layoutManager.findViewByPosition(position)
        val bottom = firstVisible?.bottom ?: 0

        val visibleId = when {
          // Positions 0 and 1 give NO_ID, so a user near the newest end is not pinned in place.
          // This is the same threshold that isSendEnabled uses.
          position != RecyclerView.NO_POSITION &&
              position >= 1 -> concatAdapter.getItemId(position)

          else -> RecyclerView.NO_ID
        }

        chatFragment.chatAdapter.messages = messages
        chatFragment.chatAdapter.notifyDataSetChanged()

        if (visibleId == RecyclerView.NO_ID || position >= concatAdapter.itemCount) {
          return
        }

        // New messages are appended to the list, and the reversed index pushes older items to
        // higher positions. That is why the search only moves forward from the old position.
        val end = concatAdapter.itemCount

        // Keep the previously visible item at the same offset after the update
        while (position < end) {
          if (concatAdapter.getItemId(position) == visibleId) {
            // With reverseLayout, the offset is the distance from the item's bottom to the list's
            // bottom. Example: for a height of 1000 and a bottom of 600, the offset is 400, which
            // is the same gap the item had before.
            layoutManager.scrollToPositionWithOffset(position, layoutManager.height - bottom)

            return
          }

          position++
        }
      }

      else -> {
        // Before layout, or without stable ids, the list is only replaced and nothing is restored.
        chatFragment.chatAdapter.messages = messages
        chatFragment.chatAdapter.notifyDataSetChanged()
      }
    }
  }
}

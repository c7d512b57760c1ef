/*
 * Turns ChatListViewModel events into navigation on the list fragment's parent FragmentManager.
 * OpenChat replaces the list in its container with a ChatFragment for the given chat id and keeps
 * the list on the back stack. NavigateBack pops the back stack.
 */
package chatlist

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import app.chat3.ChatFragment
import app.ui.base.FragmentTransactor

class ChatListObserver(private val fragment: ChatListFragment) : Observer<ChatListViewModel.ChatListEvent> {
    override fun onChanged(value: ChatListViewModel.ChatListEvent) {
        when (value) {
            is ChatListViewModel.ChatListEvent.OpenChat -> {
                val fm: FragmentManager = fragment.parentFragmentManager
                val transaction = fm.beginTransaction()
                // The transactor records its operations into this transaction, so commit must come
                // after the replace; the list stays on the back stack.
                val navigation = FragmentTransactor(fm, transaction).addToBackStack("")
                // The list fragment's own id serves as the container id, so the chat takes its
                // place in the same container.
                val containerId = fragment.id
                navigation.replaceFragment(containerId, ChatFragment().apply {
                    arguments = Bundle().apply {
                        // The chat id and back-button flag are handed over as arguments under
                        // these keys.
                        putString("chat_id", value.id)
                        putBoolean("back_btn_enabled", true)
                    }
                }, "")
                transaction.commit()

            }

            ChatListViewModel.ChatListEvent.NavigateBack -> {
                fragment.parentFragmentManager.popBackStack()
            }
        }

    }
}

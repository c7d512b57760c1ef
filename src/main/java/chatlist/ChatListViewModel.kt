/*
 * Holds the chat list state. It combines the repository's network and connection flows with the
 * search query, filters the chats, sorts them with ChatComparator and publishes the result to
 * chats, which the fragment observes. openChat posts an OpenChat event to events, and the observer
 * turns it into navigation.
 */
package chatlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.bridge.ChatComparator
import app.logging.Logger2
import app.network.DataRepository
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.mibevo.Chat
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ChatListViewModel(chatManager: DataRepository): BaseViewModel("ChatListViewModel") {
    val events = ContactListData<ChatListEvent>()

    sealed class ChatListEvent {
        object NavigateBack: ChatListEvent()
        data class OpenChat(val id: String): ChatListEvent()
    }

    fun openChat(id: String) {
        Logger2.log(this, LogLevel2.Debug, "openChat: id = $id")
        events.value = ChatListEvent.OpenChat(id)
    }

    val searchQuery = MutableLiveData("")
    val chats = MutableLiveData<List<Chat>>(listOf())
    init {
        // Re-runs whenever any of the three sources emits. With an empty query it keeps chats that
        // have a real participant while connected is true, plus those whose participant is active.
        // With a query it matches only the participant name, case-insensitively.
        val filterAndActiveChats = combine(
            chatManager.observeNetworks(),
            chatManager.observeConnected(),
            searchQuery.asFlow()
        ) { networks, activeCalls, q ->
            if(q.isEmpty()){
                networks.filter {
                    (it.hasRealParticipant() && activeCalls) || it.participant.isActive
                }
            } else {
                networks.filter {
                    it.participant.name.contains(q, ignoreCase = true)
                }
            }
        }

        // Collected in viewModelScope, which runs on the main dispatcher, so setting chats.value
        // is allowed and collection stops when the view model is cleared.
        viewModelScope.launch {
            filterAndActiveChats.collect {
                chats.value = it.sortedWith(ChatComparator)
            }
        }

    }
}

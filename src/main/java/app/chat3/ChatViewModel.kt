package app.chat3

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.mibevo.ConferenceEvent
import app.mibevo.MibevoParticipant
import app.mibevo.RequestState
import app.network.DataRepository
import app.network.ProfileDataSource
import app.ui.base.BaseViewModel
import app.utils.AccessToken
import app.utils.ContactListData
import app.utils.UiText
import com.mibevo.neomobile.R
import app.contacts.ContactsList
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The in-call chat: the public chat when the "chat_id" argument is empty, else the private chat
 * with that participant.
 */
class ChatViewModel(
    inState: Bundle,
    private val profileDataSource: ProfileDataSource,
    private val dataRepository: DataRepository,
    val analytics: Analytics,
) : BaseViewModel("ChatViewModel") {

    val chatId: String = inState.getString("chat_id").orEmpty()

    /** The participant a message goes to; empty for the public chat. */
    val recipientId: String get() = chatId

    enum class Action { Back, Close, ScrollToEnd }

    /** Back, close and scroll-to-end taps, handled by the fragment. */
    val actions = MutableLiveData<Action>()

    /** The text being typed. */
    val messageDraft = MutableLiveData("")

    /** Whether the last message tried was refused for its length. */
    val isMuted = MutableLiveData(false)

    /** Cleared when the chat is left. */
    val inputEvents = ContactListData<ContactsList>()

    /** Whether the newest messages are in view; set by the list as it scrolls. */
    val isSendEnabled = MutableLiveData(true)

    private val chat = dataRepository.getNetwork(chatId)

    /** The messages and events of this chat, oldest first. */
    val messages: LiveData<List<ConferenceEvent>> = chat.map { it.messages }.distinctUntilChanged().asLiveData()

    val unreadCount: LiveData<Int> = chat.map { it.unreadMessagesCounter }.asLiveData()

    /** The other participant of a private chat; null for the public chat. */
    val headerInfo: LiveData<MibevoParticipant?> =
        (if (chatId.isEmpty()) flowOf(null) else profileDataSource.getProfileFlowById(chatId)).asLiveData()

    val titleText: LiveData<UiText> = headerInfo.map { participant ->
        if (participant == null) UiText.fromResource(R.string.CHAT__title) else UiText.fromString(participant.name)
    }

    val subtitleText: LiveData<UiText> = headerInfo.map { participant ->
        if (participant == null) UiText.EMPTY else UiText.fromResource(R.string.CHAT__private_chat)
    }

    /** Whether the participant of a private chat is still in the call but cannot chat privately. */
    val canEditState: LiveData<Boolean> = chat.map { it.participantInCall && !it.participant.isActive }.asLiveData()

    /** Whether messages can go to this chat: always for the public chat, else while its participant can chat. */
    val sendEnabled: LiveData<Boolean> =
        (if (chatId.isEmpty()) flowOf(true) else chat.map { it.participantInCall && it.participant.isActive }).asLiveData()

    /** Whether there is text to send. */
    val isTyping: LiveData<Boolean> = messageDraft.map { it.isNotBlank() }

    val closeButtonVisible = MutableLiveData(inState.getBoolean("back_btn_enabled", false))

    val statusMessage = MutableLiveData("")

    val chatState: StateFlow<RequestState> =
        dataRepository.getInfo(chatId).stateIn(viewModelScope, SharingStarted.Eagerly, RequestState.Idle)

    val chatAvailable: StateFlow<Boolean> =
        dataRepository.observeEnabled.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /** Sends a message to this chat. */
    suspend fun sendMessage(message: AccessToken) {
        dataRepository.load(chatId, message)
        actions.value = Action.ScrollToEnd
    }
}

/*
 * Shows Chat items in a RecyclerView with two row layouts chosen per item. getItemViewType returns
 * 1 for chats with a real participant and 2 otherwise. onCreateViewHolder maps 1 to
 * GroupChatItemHolder and any other type to ChatItemHolder. onBindViewHolder casts to the shared
 * ChatViewHolder base and binds the row with the view model. The caller replaces the items list
 * wholesale and must then notify the adapter itself.
 */
package chatlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ViewBindingAdapters
import app.mibevo.Chat
import app.mibevo.TrustLevel
import com.mibevo.neomobile.R
import app.binding.ContactItemBindingBase
import app.binding.InfoBinding
class ChatListAdapter(private val inflater: LayoutInflater, private val viewModel: ChatListViewModel):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every count, id and view-type lookup reads this list, so replacing it without a notify call
     * leaves stale rows on screen.
     */
    var items = listOf<Chat>()

    init {
        // Ids come from Chat.id through getItemId, so they must be unique across items for
        // recycling and animations to match rows.
        setHasStableIds(true)
    }

    class ChatItemHolder private constructor(val binding: ContactItemBindingBase) : ChatViewHolder(binding.root) {
        constructor(inflater: LayoutInflater, group: ViewGroup) : this(
                ContactItemBindingBase.inflate(
                        inflater,
                        group,
                        false
                )
        )
        override fun bind(viewModel: ChatListViewModel, item: Chat) {
            binding.setContact(item)
            binding.subtitle = ViewBindingAdapters.formatUnreadCount(item.unreadMessagesCounter)
            binding.setPresence(viewModel)
            // The name is built only from the guest and left-conference labels. For example, an
            // anonymous participant still in the call gets the guest label plus a trailing space.
            // A non-anonymous participant in the call gets an empty string.
            val nameBuilder = StringBuilder()
            if(item.participant.trustLevel == TrustLevel.Anonymous) {
                nameBuilder.append(binding.root.context.getString(R.string.CONFERENCE__participant_guest))
                nameBuilder.append(" ")
            }
            if(!item.participantInCall) {
                nameBuilder.append(binding.root.context.getString(R.string.CHAT__left_the_conference))
            }
            binding.setName(nameBuilder.toString())

        }

    }

    class GroupChatItemHolder private constructor(val binding: InfoBinding) : ChatViewHolder(binding.root) {
        constructor(inflater: LayoutInflater, group: ViewGroup) : this(
                InfoBinding.inflate(
                        inflater,
                        group,
                        false
                )
        )


        override fun bind(viewModel: ChatListViewModel, item: Chat) {
            binding.setItem(item)
            // Here label and status carry what subtitle and presence carry in ChatItemHolder.
            binding.label = ViewBindingAdapters.formatUnreadCount(item.unreadMessagesCounter)
            binding.status = viewModel


        }

    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position].hasRealParticipant()) {
            1
        } else {
            2
        }
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ChatViewHolder subclasses.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChatViewHolder).bind(viewModel, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            1 -> GroupChatItemHolder(inflater, parent)
            else -> ChatItemHolder(inflater, parent)
        }
    }
}

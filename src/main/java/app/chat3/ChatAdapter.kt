/*
 * Feeds the chat list from messages, reading the list back to front so that position 0 is the last
 * entry. It gives each event one of four view types and its timestamp as a stable id.
 * MessagesObserver replaces messages as a whole and then calls notifyDataSetChanged.
 */
package app.chat3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mibevo.ConferenceEvent

internal class ChatAdapter(
  private val chatId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  var messages = emptyList<ConferenceEvent>()

  init {
    // Ids come from event timestamps, so two events with the same timestamp share one id.
    setHasStableIds(true)
  }

  override fun getItemCount() = messages.size

  override fun getItemId(position: Int) = getMessage(position).timestamp

  /**
   * Example: a Chat from a remote sender gives 1, a local Chat gives 2, a BroadcastMessage gives
   * 4, and any other event gives 3. onCreateViewHolder maps these same numbers back to holders.
   */
  override fun getItemViewType(position: Int) = when {
    getMessage(position) is ConferenceEvent.Chat ->
      if ((getMessage(position) as ConferenceEvent.Chat).sender.isRemote) 1 else 2

    getMessage(position) is ConferenceEvent.BroadcastMessage -> 4

    else -> 3
  }

  /**
   * The cast holds because onCreateViewHolder only ever creates ChatMessageViewHolder subclasses.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
    (holder as ChatMessageViewHolder).bind(chatId, getMessage(position))

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)

    return when (viewType) {
      1 -> ChatMessageViewHolder.IncomingMessageViewHolder(inflater, parent)
      2 -> ChatMessageViewHolder.OutgoingMessageViewHolder(inflater, parent)

      3 -> ChatMessageViewHolder.SpecialMessageViewHolder(inflater, parent)
      4 -> ChatMessageViewHolder.BroadcastMessageViewHolder(inflater, parent)

      else -> throw IllegalStateException()
    }
  }

  // The list is shown in reverse layout, so position 0 is the newest message
  private fun getMessage(position: Int) =
    messages[messages.lastIndex - position]
}

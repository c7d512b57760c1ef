/*
 * Four view holders for chat events. Each binds by writing a formatted timestamp and the event
 * into its data binding. Every bind first calls put on a DataRepository with the chat id and the
 * event. Each holder resolves that repository lazily through KoinLazyProvider. All holders share
 * one companion TIME_FORMAT.
 */
package app.chat3

import android.text.format.DateFormat
import android.view.LayoutInflater
import app.util.ViewUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibevo.neomobile.R
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.core.component.KoinComponent
import app.binding.ChatIncomingMessageBinding
import app.binding.ContactItemBinding2
import app.binding.MessageBinding
import app.binding.TextPairBaseBinding
import app.mibevo.ConferenceEvent

internal sealed class ChatMessageViewHolder(
  view: View
) : RecyclerView.ViewHolder(view), KoinComponent {

  /**
   * The repository is resolved once per holder, on the first read of tracker, which is the first
   * bind.
   */
  private val trackerLazy = lazy(
    LazyThreadSafetyMode.SYNCHRONIZED,
    KoinLazyProvider(this)
  )

  val tracker
    get() = trackerLazy.value

  abstract fun bind(chatId: String, event: ConferenceEvent)

  class IncomingMessageViewHolder private constructor(
    private val binding: ContactItemBinding2
  ) : ChatMessageViewHolder(binding.root) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(ContactItemBinding2.inflate(inflater, parent, false))

    // The cast throws if the event is not a Chat. The adapter sends only remote Chat events to
    // this holder. The time goes into title here, not name.
    override fun bind(chatId: String, event: ConferenceEvent) = with(binding) {
      tracker.put(chatId, event)
      title = TIME_FORMAT.format(event.timestamp)
      model = event as ConferenceEvent.Chat
    }
  }

  class OutgoingMessageViewHolder private constructor(
    private val binding: MessageBinding
  ) : ChatMessageViewHolder(binding.root) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(MessageBinding.inflate(inflater, parent, false))

    /**
     * The local Chat counterpart of the incoming holder; here the time goes into name and the
     * event into contact.
     */
    override fun bind(chatId: String, event: ConferenceEvent) = with(binding) {
      tracker.put(chatId, event)
      name = TIME_FORMAT.format(event.timestamp)
      contact = event as ConferenceEvent.Chat
    }
  }

  class SpecialMessageViewHolder private constructor(
    private val binding: TextPairBaseBinding
  ) : ChatMessageViewHolder(binding.root) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(TextPairBaseBinding.inflate(inflater, parent, false))

    override fun bind(chatId: String, event: ConferenceEvent) {
      // Despite its name, resources holds a Context, whose getString fills in the participant
      // name.
      val resources = binding.root.context
      tracker.put(chatId, event)

      binding.secondaryText = TIME_FORMAT.format(event.timestamp)

      // Any event type not listed here shows empty primary text, but it still shows a time.
      binding.primaryText = when (event) {
        is ConferenceEvent.MomentarilyDisconnected ->
          resources.getString(R.string.CONFERENCE__reconnect_chat_missing_messages)
        is ConferenceEvent.ParticipantJoin -> resources.getString(
          R.string.CHAT__joined_the_conference,
          event.participant.name
        )
        is ConferenceEvent.ParticipantLeave -> resources.getString(
          R.string.CONFERENCE__participant_left,
          event.participant.name
        )
        is ConferenceEvent.ParticipantShareStarted -> resources.getString(
          R.string.CHAT__start_sharing,
          event.participant.name
        )
        is ConferenceEvent.ParticipantShareStopped -> resources.getString(
          R.string.CHAT__stop_sharing,
          event.participant.name
        )
        else -> ""
      }
    }
  }

  class BroadcastMessageViewHolder private constructor(
    private val binding: ChatIncomingMessageBinding
  ) : ChatMessageViewHolder(binding.root) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(ChatIncomingMessageBinding.inflate(inflater, parent, false))

    /**
     * The adapter gives this holder only BroadcastMessage events, so the cast matches.
     */
    override fun bind(chatId: String, event: ConferenceEvent) = with(binding) {
      tracker.put(chatId, event)
      ownerName = TIME_FORMAT.format(event.timestamp)
      message = event as ConferenceEvent.BroadcastMessage
    }
  }

  companion object {

    /**
     * The pattern is chosen once, when the companion is initialised. Example: 14:05 shows as
     * "14:05" in 24-hour mode, or as "2:05PM" otherwise, with the AM/PM text set by the locale. A
     * change to the device setting after that point is not picked up.
     */
    val TIME_FORMAT = SimpleDateFormat(
      when (DateFormat.is24HourFormat(ViewUtils.getAppContext())) {
        true -> "HH:mm"
        else -> "h:mma"
      },

      Locale.getDefault()
    )
  }
}

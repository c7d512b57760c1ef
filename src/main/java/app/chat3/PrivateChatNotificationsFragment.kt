/*
 * Shows pending private chat notifications in a list that stacks rows from the bottom and does not
 * handle touch itself. On each update of the view model's notification list, the fragment replaces
 * its own list and redraws every row. Show events are forwarded to the nearest ancestor fragment,
 * or else the host activity, that implements NotificationCallback. Each row is bound once to the
 * view model and the view lifecycle, and then only its contact changes as rows are rebound.
 */
package app.chat3

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactBinding2
import app.ui.base.BaseFragment
import app.mibevo.Chat
import com.mibevo.neomobile.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class PrivateChatNotificationsFragment :
    BaseFragment("PrivateChatNotificationsFragment") {

    interface NotificationCallback {

        fun onNotification(notification: Chat)

    }

    /**
     * Rows the adapter reads for its count, ids and bindings. The list observer replaces it as a
     * whole, so positions always refer to the latest list.
     */
    var notifications: List<Chat> = emptyList()

    private val adapter = ChatNotificationAdapter()

    private val viewModel: PrivateChatNotificationsViewModel by viewModel()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = NoTouchRecyclerView(inflater.context).apply {
        id = R.id.tv_conf_private_chat_notification
        adapter = this@PrivateChatNotificationsFragment.adapter
        // Reverse layout: items are stacked from the bottom
        layoutManager = LinearLayoutManager(inflater.context, RecyclerView.VERTICAL, true)
    }

    /**
     * For a show event, the callback is searched up the parentFragment chain first and then on the
     * activity. If neither implements NotificationCallback, error throws IllegalStateException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Propagate notification events to the interested listeners
        viewModel.notificationEvents.observe(viewLifecycleOwner) { event ->
            when (event) {
                is PrivateChatNotificationsViewModel.NotificationEvent.ShowNotificationEvent -> {
                    (
                        generateSequence(parentFragment) { it.parentFragment }
                            .firstOrNull { it is NotificationCallback }
                            ?: activity?.takeIf { it is NotificationCallback }
                        )
                        ?.let { it as NotificationCallback }
                        ?.onNotification(event.notification)
                        ?: error(
                            "failed to find callback ${NotificationCallback::class.simpleName} for fragment " +
                                "${PrivateChatNotificationsFragment::class.simpleName}"
                        )
                }
            }
        }
        // Observe the list of notifications to update the view
        viewModel.notificationsLiveData.observe(viewLifecycleOwner) {
            this.notifications = it
            // Stable ids let the recycler match the rebuilt rows to their chats even though the
            // whole data set is reported as changed.
            adapter.notifyDataSetChanged()
        }
    }

    private inner class ChatNotificationAdapter : RecyclerView.Adapter<ChatNotificationViewHolder>() {

        override fun getItemCount() = notifications.size

        init {
            // This only works if getItemId gives each row a distinct id. Two rows with the same
            // chat id would confuse the recycler's row matching.
            setHasStableIds(true)
        }

        override fun getItemId(position: Int): Long = notifications[position].id

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ChatNotificationViewHolder = ChatNotificationViewHolder(
            binding = ContactBinding2.inflate(layoutInflater, parent, false)
        )

        override fun onBindViewHolder(
            holder: ChatNotificationViewHolder,
            position: Int
        ) = holder.binding.setContact(notifications[position])
    }

    private inner class ChatNotificationViewHolder(
        val binding: ContactBinding2
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Both values are set once, when the holder is created. Rebinding only swaps the
            // contact, so every row shares the same view model and view lifecycle owner.
            binding.invite = viewModel
            binding.lifecycleOwner = viewLifecycleOwner
        }

    }

    private class NoTouchRecyclerView(
        context: Context
    ) : RecyclerView(context, null) {

        /**
         * Returning false means the list never consumes touch events itself, so it can't be
         * scrolled by dragging. Dispatch to child rows is not overridden.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(e: MotionEvent): Boolean = false

    }

}

/*
 * Feeds a RecyclerView for invite search: a counter row driven by the view model's loading
 * progress, followed by one row per contact or legacy endpoint. Contact and endpoint rows collect
 * InviteManager.trackStatus only while attached to a window and cancel on detach. The counter row
 * observes progress the same way through an attach listener. The tracker reads entity when the row
 * attaches, so onBindViewHolder must have set it before then.
 */
package app.conference.invite2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactBinding
import app.binding.MeetingItemBinding
import app.binding.ProgressDialogBinding
import app.utils.ProgressLiveData
import app.mibevo.NamedItem
import app.mibevo.MibevoContact
import app.mibevo.MibevoRoom
import invite.InviteState
import invite.InviteManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * Row 0 is always the counter; every other row is a MibevoContact or a legacy endpoint. Row ids
 * come from each item's numericId, so ids must be unique across both kinds.
 */
class SearchInviteAdapter(val inflater: LayoutInflater,val viewModel:SearchInviteViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index 0 must hold an entry even though it renders as the counter, because getItemId and
     * onBindViewHolder still read items[0].
     */
    var items: List<NamedItem> = emptyList()
    var results = SearchInviteResults.EMPTY

    init {
        // Stable ids let RecyclerView match rows across list updates by numericId instead of by
        // position.
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size
    override fun getItemId(position: Int): Long {
        return getItem(position).numericId
    }

    private fun getItem(position: Int) = items[position]

    // The first row is always the counter
    override fun getItemViewType(position: Int) = when {
        // Non-contact items fall to type 2, and that holder casts them to MibevoRoom.
        position == 0 -> 0
        getItem(position) is MibevoContact -> 1
        else -> 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as InviteViewHolder) {
            val item = getItem(position)
            bind(item)
            // entity is set after bind, ahead of attachment, where the tracker starts watching it.
            entity = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> CounterViewHolder(ProgressDialogBinding.inflate(inflater, parent, false))
            1 -> ContactViewHolder(ContactBinding.inflate(inflater, parent, false))
            2 -> LegacyEndpointViewHolder(MeetingItemBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException()
        }
    }


    abstract inner class InviteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var entity: NamedItem
        abstract fun bind(data: NamedItem)
    }

    inner class CounterViewHolder(val binding: ProgressDialogBinding) : InviteViewHolder(binding.root) {
        init {
            binding.root.addOnAttachStateChangeListener(CounterAttachListener(viewModel.loading, binding))
        }

        override fun bind(data: NamedItem) {
            // Counts every row except the counter, so four items show 3.
            binding.progress = items.size - 1
        }
    }

    private class CounterAttachListener(private val data: ProgressLiveData, private val binding: ProgressDialogBinding) :
        Observer<ProgressLiveData.ProgressInfo>, View.OnAttachStateChangeListener {
        override fun onChanged(o: ProgressLiveData.ProgressInfo) {
            binding.model = o
        }

        override fun onViewAttachedToWindow(v: View) {
            // Pairing observeForever with removal on detach keeps one registration per attached
            // counter view.
            data.observeForever(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            data.removeObserver(this)
        }
    }

    abstract inner class TrackerViewHolder(view: View) : InviteViewHolder(view), View.OnAttachStateChangeListener {
        lateinit var job: Job

        init {
            view.addOnAttachStateChangeListener(this)
        }

        override fun onViewAttachedToWindow(v: View) {
            val statuses = statuses(viewModel.inviteManager)
            // updateStatus writes to bindings, so collection runs on the main thread; the
            // GlobalScope job lives until detach cancels it.
            job = GlobalScope.launch(Dispatchers.Main.immediate) {
                statuses.collect { updateStatus(it) }
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            job.cancel()
        }

        /**
         * transformLatest cancels the re-emit loop for an old status as soon as trackStatus
         * delivers a newer one.
         */
        private fun statuses(inviteManager: InviteManager): Flow<InviteState> = inviteManager.trackStatus(entity).transformLatest { details ->
            if (details.millis == 0L) {
                emit(details)
                return@transformLatest
            }

            // Re-emit every second during the first minute, then every minute
            do {
                emit(details)
                val timeSince = System.currentTimeMillis() - details.millis
                // For example, 45 000 ms since the timestamp waits 1 000 ms, and 90 000 ms waits
                // 60 000 ms.
                val interval = when {
                    timeSince < 60_000L -> 1_000L
                    else -> 60_000L
                }
                delay(interval)
            } while (true)
        }

        abstract fun updateStatus(status: InviteState)
    }

    inner class ContactViewHolder(val binding: ContactBinding) : TrackerViewHolder(binding.root) {
        override fun bind(data: NamedItem) {
            binding.location = viewModel
            binding.status = data as MibevoContact
        }

        override fun updateStatus(status: InviteState) {
            binding.detail = status
        }
    }

    inner class LegacyEndpointViewHolder(val binding: MeetingItemBinding) : TrackerViewHolder(binding.root) {
        override fun bind(data: NamedItem) {
            binding.status = viewModel
            binding.meeting = data as MibevoRoom
        }

        override fun updateStatus(status: InviteState) {
            binding.user = status
        }
    }
}

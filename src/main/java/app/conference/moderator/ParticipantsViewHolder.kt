/*
 * A RecyclerView row for one call participant: while the row is attached to a window, it collects
 * call, camera, snapshot-availability and queue flows into flags on the data binding. Tapping the
 * row builds a popup menu; its pin and unpin items come from fresh flow reads, and its other items
 * come from those binding flags. Menu picks are forwarded to the callback. A new coroutine scope
 * is created on every attach and cancelled on detach, so tapping and collecting only work between
 * those two events.
 */
package app.conference.moderator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactViewBinding
import app.capture2.CaptureSource
import app.capture2.SnapshotManager
import app.network.ConnectionRepository
import app.network.ServiceController
import app.mibevo.rooms.MibevoPortalParametersManager
import com.mibevo.neomobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ParticipantsViewHolder private constructor(
    val binding: ContactViewBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent, View.OnAttachStateChangeListener {
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(
        ContactViewBinding.inflate(inflater, parent, false)
    )

    companion object {
        const val UNSET = 0
    }

    /**
     * Must be assigned before any menu item is clicked, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: ParticipantsAdapter.Callback

    /**
     * Assigned only in onViewAttachedToWindow, so showPopup before the first attach throws.
     */
    private lateinit var scope: CoroutineScope
    private var popup: PopupMenu? = null

    private val participantsRepository by inject<SnapshotManager>()
    private val inCallViewModel by inject<ServiceController>()
    private val portalManager by inject<MibevoPortalParametersManager>()
    private val callManager by inject<ConnectionRepository>()

    init {
        binding.root.addOnAttachStateChangeListener(this)
        binding.container.setOnClickListener { showPopup() }
    }

    override fun onViewAttachedToWindow(v: View) {
        // A fresh scope is needed because detach cancels the previous one. Main.immediate keeps
        // binding writes on the main thread.
        scope = CoroutineScope(Dispatchers.Main.immediate)
        val participant = binding.contact
        // The local participant gets no actions
        if (participant != null && participant.local) {
            // Clearing every flag also hides the snapshot and disconnect items in the popup,
            // because their visibility is read from these flags.
            binding.muted = false
            binding.audioOn = false
            binding.online = false
            binding.videoOn = false
            binding.selected = false
            return
        }
        // With no contact bound, the flows below are observed for an empty id.
        val participantId = participant?.id ?: ""
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // combine emits only after all three sources have emitted once, then again on any
            // change. With a camera present, not voice-only, focus id "a" and this row "b": muted
            // is true and audioOn is false.
            combine(
                inCallViewModel.observeHealth(),
                inCallViewModel.observeCamera(participantId),
                inCallViewModel.observeParticipant
            ) { callState, remoteCamera, participantInFocus ->
                binding.muted = remoteCamera != null
                        && !callState.isVoiceOnly
                        && participantInFocus.id != participantId
                binding.audioOn = remoteCamera != null
                        && !callState.isVoiceOnly
                        && participantInFocus.id == participantId
            }.collect()
        }
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Each flag needs its capture source listed as available, and it is forced false while
            // snapshot capture is disabled for mobile.
            participantsRepository.trackAvailability(participantId).combine(
                portalManager.trackPortalCustomParameters(),
                ::Pair
            ).collect { (snapshotAvailability, restrictions) ->
                binding.online = CaptureSource.Camera in snapshotAvailability &&
                        !restrictions.snapshotCaptureMobileDisabled
                binding.videoOn = CaptureSource.ScreenShare in snapshotAvailability &&
                        !restrictions.snapshotCaptureMobileDisabled
            }
        }
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // The flag follows whether the queue has any entry at all, whatever the participant.
            callManager.observeQueue().collect {
                binding.selected = it.hasAny
            }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Dismissing the menu keeps it from outliving the row, and cancelling the scope stops all
        // three collectors.
        popup?.dismiss()
        scope.cancel()
    }

    fun showPopup() {
        // Pin and unpin use fresh first() reads here, while the other items rely on flags kept up
        // to date by the collectors.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            val participant = binding.contact ?: return@launch
            val context = binding.root.context ?: return@launch
            val container = binding.container
            val callState = inCallViewModel.observeHealth().first()
            val remoteCamera = inCallViewModel.observeCamera(participant.id).first()
            val participantInFocus = inCallViewModel.observeParticipant.first()

            // Kept so that detach can dismiss it. Each tap replaces the earlier reference.
            popup = PopupMenu(context, container)
            val base = popup!!
            base.inflate(R.menu.in_call_participant)
            base.setForceShowIcon(true)
            base.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.unpin -> callback.onDismissed()
                    R.id.pin -> callback.onParticipantTapped(participant)
                    R.id.snapshot_video -> callback.onParticipantStateChanged(
                        binding.contact!!,
                        CaptureSource.Camera
                    )
                    R.id.snapshot_share -> callback.onParticipantStateChanged(
                        binding.contact!!,
                        CaptureSource.ScreenShare
                    )
                    R.id.disconnect_participant -> callback.onParticipantLongPressed(participant)
                }
                // Returning true marks every click as handled.
                true
            }

            val menu = base.menu
            menu.forEach { item ->
                item.icon?.apply {
                    setTint(context.getColor(R.color.colorParticipantsActionTint))
                }
            }
            // Pin and unpin are mutually exclusive: with a camera present and not voice-only,
            // exactly one shows, depending on whether this participant is in focus.
            menu.findItem(R.id.pin).isVisible = remoteCamera != null
                    && !callState.isVoiceOnly
                    && participantInFocus.id != participant.id
            menu.findItem(R.id.unpin).isVisible = remoteCamera != null
                    && !callState.isVoiceOnly
                    && participantInFocus.id == participant.id
            menu.findItem(R.id.snapshot_video).isVisible = binding.online
            menu.findItem(R.id.snapshot_share).isVisible = binding.videoOn
            // Shown only while the queue has any entry.
            menu.findItem(R.id.disconnect_participant).isVisible = binding.selected
            base.show()
        }
    }
}

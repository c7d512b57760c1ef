/*
 * Shows the call's participants in a list and turns taps on that list into moderation and media
 * actions. onCreate builds the adapter and observes the participant list for the fragment's whole
 * lifetime. onViewBound later attaches that adapter to the view and observes events and progress
 * only for the view's lifetime. Row gestures reach ParticipantActions, which opens a disconnect
 * confirmation, pins or unpins a camera, or starts a snapshot. onConfirm is called back by the
 * lock-room dialog.
 */
package com.mibevo.neomobile.ui.conference.in_call.participants

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseBindingFragment
import app.capture2.CaptureSource
import com.mibevo.neomobile.R
import app.binding.ChatPanelBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import com.mibevo.neomobile.utils.extensions.viewLiveValue
import app.conference.invite2.FragmentDialogListener
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.MibevoParticipant
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.conference.moderator.LockRoomDialogFragment
import app.conference.moderator.NonClickableAccessibilityDelegate
import app.conference.moderator.ParticipantsAdapter
import app.conference.moderator.ParticipantsEventObserver
import app.conference.moderator.ParticipantsViewModel
import app.conference.moderator.ProgressObserver
import app.logging.Logger2
import androidx.transition.Slide
import androidx.transition.ChangeBounds
import androidx.transition.TransitionSet

class ParticipantsFragment : BaseBindingFragment<ChatPanelBinding>(TAG, ChatPanelBinding::inflate), LockRoomDialogFragment.LockRoomConfirmListener {

    /**
     * Shown and hidden by the ProgressObserver attached to viewModel.messages in onViewBound.
     */
    private val progress = AutoProgress(this, R.string.GENERIC__loading)

    /**
     * Created in onCreate. onViewBound reads it, so it must run after onCreate.
     */
    private lateinit var adapter: ParticipantsAdapter

    val viewModel: ParticipantsViewModel by viewModel()

    /**
     * The lambda dismisses the held dialog when it is not null.
     */
    private var dialog: Dialog? by viewLiveValue(true) { it?.dismiss() }

    init {
        // One set serves as both the enter and the exit transition: a 250 ms bounds change
        // combined with a slide from the start edge.
        val transition = TransitionSet()
        transition.setDuration(250L)
        transition.addTransition(ChangeBounds())
        // 8388611 == Gravity.START
        transition.addTransition(Slide(8388611))
        enterTransition = transition
        exitTransition = transition
    }

    override fun onViewBound(binding: ChatPanelBinding, savedInstanceState: Bundle?) {
        with(binding) {
            setViewModel(this@ParticipantsFragment.viewModel)
            messagesList.adapter = adapter
            messagesList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        // Both observers use the view lifecycle, so they stop when the view is destroyed even
        // though the fragment lives on.
        viewModel.events.observe(viewLifecycleOwner, ParticipantsEventObserver(this))
        viewModel.messages.observe(viewLifecycleOwner, ProgressObserver(progress))

        binding.rootLayout.accessibilityDelegate = NonClickableAccessibilityDelegate()
    }

    /**
     * This toggles rather than sets the lock, so each confirmation flips the room's current lock
     * state.
     */
    override fun onConfirm() {
        viewModel.toggleRoomLock()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ParticipantsAdapter(layoutInflater, ParticipantActions())
        val participants = viewModel.participants
        // The check passes only while the lifecycle is still INITIALIZED. Otherwise the exception
        // prevents a late registration.
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // The fragment is the owner here, so updates keep flowing while the view is recreated.
        // Each emission replaces the whole list and redraws every row.
        participants.observe(this, Observer {
            adapter.participants = it
            adapter.notifyDataSetChanged()
        })
    }

    inner class ParticipantActions : ParticipantsAdapter.Callback {
        override fun onParticipantLongPressed(participant: MibevoParticipant) {
            // The dialog is stored in the delegated property so it can be dismissed. Cancel just
            // closes it, and OK hands the participant and 1 to FragmentDialogListener.
            dialog = AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.MODERATION__disconnect_participant_title, participant.name))
                    .setMessage(R.string.MODERATION__are_you_sure)
                    .setCancelable(false)
                    .setNegativeButton(R.string.GENERIC__cancel, null)
                    .setPositiveButton(R.string.GENERIC__ok, FragmentDialogListener(this@ParticipantsFragment, participant, 1))
                    .show()
        }

        override fun onParticipantTapped(participant: MibevoParticipant) {
            Logger2.log(viewModel, LogLevel2.Debug, "pinParticipant: participant = ${participant.describe()}")
            viewModel.conferenceMediaManager.pinCamera(participant)
        }

        override fun onParticipantStateChanged(participant: MibevoParticipant, type: CaptureSource) {
            // The panel dismissal event is posted first, and then the snapshot of the chosen
            // capture source starts with the flag false.
            Logger2.log(viewModel, LogLevel2.Debug, "takeSnapshot: type = $type, participant = ${participant.describe()}")
            // The panel is dismissed before the snapshot starts.
            viewModel.events.setValue(ParticipantsViewModel.Action.Dismissed)
            viewModel.snapshotManager.start(participant, type, false)
        }

        override fun onDismissed() {
            // Any long-press-free dismissal clears the pin set by onParticipantTapped.
            Logger2.log(viewModel, LogLevel2.Debug, "unpinParticipant")
            viewModel.conferenceMediaManager.unpin()
        }
    }

    /**
     * Supplies the class-level log tag through LogTagged.
     */
    companion object : LogTagged {
        override val logTag = TAG
    }
}

private const val TAG = "ParticipantsFragment"

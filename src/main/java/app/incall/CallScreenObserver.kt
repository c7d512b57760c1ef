/*
 * Turns each in-call event from the view model into UI on the given InCallFragment: panels swapped
 * into its child fragment containers, alert dialogs, dialog fragments or toasts. The generic value
 * is cast to InCallViewModel.InCallEvent, so the observer must only be registered on a LiveData of
 * those events; any other value throws ClassCastException. Most panel events clear the child back
 * stack, then replace a container in a transaction added to the back stack, so back closes the
 * panel. Alert dialogs are kept in fragment.dialog or fragment.screenShareDialog, where later
 * events can dismiss them.
 */
package app.incall

import androidx.appcompat.app.AlertDialog
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.lifecycle.Observer
import com.mibevo.neomobile.R
import app.binding.ActionBinding
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import com.mibevo.neomobile.ui.conference.in_call.participants.ParticipantsFragment
import app.chat3.ChatFragment
import chatlist.ChatListFragment
import dtmf.DtmfFragment
import app.invite.InviteFragment
import app.settings.SettingsGroupFragment
import app.fecc.FeccFragment
import torbevik.TorbevikMessageDialog
import app.screenshare.ScreenShareBoundsInfo
import app.di2.FragmentDialogClickListener
import tos.DialogClickHandler
import app.ui.base.FragmentTransactor
import util.popAllBackStackNow
import app.extensions.createAlertDialogBuilder
import app.extensions.getScreenSize
import breakout.transfer.BreakoutRoomTransferDialogFragment
import breakout.transfer.EndConferenceDialogFragment
import breakout.transfer.ModeratorBroadcastDialogFragment

class CallScreenObserver<T>(private val fragment: InCallFragment) : Observer<T> {
    override fun onChanged(t: T) {
        val event: InCallViewModel.InCallEvent = t as InCallViewModel.InCallEvent
        when (event) {
            is InCallViewModel.InCallEvent.ShowParticipants -> {
                // The child back stack is cleared before the new transaction is built, so this
                // panel doesn't pile on top of one opened earlier; the other panel events repeat
                // this pattern.
                fragment.childFragmentManager.popAllBackStackNow()
                val fragmentManager = fragment.childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // The transactor queues its steps on the transaction created above, and none of
                // them take effect until that transaction is committed on the next line.
                FragmentTransactor(fragmentManager, transaction).addToBackStack("").replaceFragment(R.id.participants_container, ParticipantsFragment(), "")
                transaction.commit()
            }
            is InCallViewModel.InCallEvent.ShowChat -> {
                fragment.childFragmentManager.popAllBackStackNow()
                val fragmentManager = fragment.childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val transactor = FragmentTransactor(fragmentManager, transaction).addToBackStack("")
                // Arguments are set before the fragment is committed, so ChatFragment has them
                // when it is created.
                val chatFragment = ChatFragment().apply {
                    arguments = Bundle().apply {
                        putString("chat_id", "")
                        putBoolean("back_btn_enabled", true)
                    }
                }
                transactor.replaceFragment(R.id.chat_container, chatFragment, "")
                transaction.commit()
            }
            is InCallViewModel.InCallEvent.ShowChatList -> {
                fragment.childFragmentManager.popAllBackStackNow()
                val fragmentManager = fragment.childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                FragmentTransactor(fragmentManager, transaction).addToBackStack("").replaceFragment(R.id.chat_container, ChatListFragment(), "")
                transaction.commit()
            }
            is InCallViewModel.InCallEvent.ShowDtmf -> {
                fragment.childFragmentManager.popAllBackStackNow()
                val fragmentManager = fragment.childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                FragmentTransactor(fragmentManager, transaction).addToBackStack("").replaceFragment(R.id.in_call_container, DtmfFragment(), "")
                transaction.commit()
            }
            is InCallViewModel.InCallEvent.ShowInvite -> {
                fragment.childFragmentManager.popAllBackStackNow()
                val fragmentManager = fragment.childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                FragmentTransactor(fragmentManager, transaction).addToBackStack("").replaceFragment(R.id.invite_container, InviteFragment(), "")
                transaction.commit()
            }
            is InCallViewModel.InCallEvent.ShowEndCallPrompt -> {
                val fragmentManager = fragment.childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val transactor = FragmentTransactor(fragmentManager, transaction)
                // Unlike the other panels, this branch keeps the back stack and adds FeccFragment
                // only when no fragment with that tag exists, so repeated events don't stack
                // copies. The fragment and its back stack entry use the same tag this lookup
                // checks. If it is already shown, the commit below runs an empty transaction.
                if (fragment.childFragmentManager.findFragmentByTag("FeccFragment") == null) {
                    transactor.addToBackStack("FeccFragment")
                    transactor.replaceFragment(R.id.in_call_container, FeccFragment(), "FeccFragment")
                }
                transaction.commit()
            }
            is InCallViewModel.InCallEvent.ShowSettings -> {
                fragment.childFragmentManager.popAllBackStackNow()
                val fragmentManager = fragment.childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val transactor = FragmentTransactor(fragmentManager, transaction).addToBackStack("")
                val settingsGroup = SettingsGroupFragment()
                // The flag is placed in the arguments before the commit, so SettingsGroupFragment
                // can read it when it is created.
                settingsGroup.arguments = Bundle().apply { putBoolean("REQUIRES_BACKGROUND", true) }
                transactor.replaceFragment(R.id.in_call_container, settingsGroup, "")
                transaction.commit()
            }
            is InCallViewModel.InCallEvent.StopScreenShare -> {
                // The dialog is kept in screenShareDialog, the same field ScreenShareObserver sets
                // and dismisses, so a later session state change can close it. Cancel has no
                // listener and only closes the dialog; stop goes to FragmentDialogClickListener
                // with code 2.
                fragment.screenShareDialog = AlertDialog.Builder(fragment.requireContext()).apply {
                    setTitle(R.string.SCREENSHARE__alert_stop_share_title)
                    setMessage(R.string.SCREENSHARE__alert_description_stop_share)
                    setPositiveButton(R.string.SCREENSHARE__alert_stop_share, FragmentDialogClickListener(fragment, 2))
                    setNegativeButton(R.string.GENERIC__cancel, null)
                }.show()
            }
            is InCallViewModel.InCallEvent.ShowTorbevikMessage -> {
                // The event's message is passed as a parcelable argument under ARG_MESSAGE.
                val torbevikDialog = TorbevikMessageDialog().apply {
                    arguments = Bundle().apply { putParcelable("ARG_MESSAGE", event.message) }
                }
                torbevikDialog.showDialogFragment(fragment.childFragmentManager)
            }

            is InCallViewModel.InCallEvent.BroadcastingStarted -> {
                // Outside split screen, the user is sent to the home screen by a HOME intent
                // (NEW_TASK because it starts outside this task), then a toast shows. In split
                // screen the app stays visible and the toast is placed toward the other window.
                val bounds = ScreenShareBoundsInfo.fromActivity(fragment.requireActivity())
                val isSplitScreen = bounds.splitScreen
                val homeIntent = Intent(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_HOME)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                if (!isSplitScreen) fragment.startActivity(homeIntent)
                val locations = IntArray(2)
                // The decor view's position on screen tells which split half the app fills: x of 0
                // means the left side in landscape, and y of 0 means the top side in portrait.
                fragment.requireActivity().window.decorView.getLocationOnScreen(locations)
                val point = Point()
                fragment.requireActivity().getScreenSize(point)

                val toastMessage = fragment.getString(if (isSplitScreen) R.string.SCREENSHARE__split_screen_message else R.string.SCREENSHARE__start_sharing_screen)
                val gravity = if (isSplitScreen) {
                    // Landscape is inferred when the screen is wider than it is tall. Example: a
                    // 2400x1080 screen with the window at x=0 gives TOP|RIGHT, the side away from
                    // this app. In portrait with the window at y=0 the toast goes to the BOTTOM.
                    if (point.x > point.y) {//landscape
                        Gravity.TOP or (if (locations[0] == 0) Gravity.RIGHT else Gravity.LEFT)
                    } else {
                        if (locations[1] == 0) Gravity.BOTTOM else Gravity.TOP
                    }
                } else Gravity.TOP
                val topMargin = fragment.resources.getDimensionPixelSize(R.dimen.display_share_toast_margin)
                // Plain TOP or BOTTOM occurs outside split screen or in portrait, and there the
                // margin is only a vertical offset. Combined TOP with LEFT or RIGHT falls to the
                // else branch.
                if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
                    Toast.makeText(fragment.requireContext(), toastMessage, Toast.LENGTH_SHORT).apply {
                        setGravity(gravity, 0, topMargin)
                    }.show()
                } else {
                    // Side toasts are narrow, so the message is broken into two lines
                    val split = toastMessage.split(" ")
                    // The line break goes after the word at index size/2. Example: five words give
                    // middle 2, so the first line holds three words and the second holds two.
                    val middle = split.size / 2
                    val sb = StringBuilder()
                    for ((i, aSplit) in split.withIndex()) {
                        sb.append(aSplit)
                        if (middle == i) sb.append(System.lineSeparator()) else sb.append(" ")
                    }
                    Toast.makeText(fragment.requireContext(), sb.toString(), Toast.LENGTH_SHORT).apply {
                        // Both offsets use the margin, moving the toast in from the side edge as
                        // well as down from the top.
                        setGravity(gravity, topMargin, topMargin)
                    }.show()
                }
            }
            is InCallViewModel.InCallEvent.LowBattery -> {
                // The dialog can't be cancelled, so it closes only through OK, which has no
                // listener, or revert, which goes to DialogClickHandler with code 1. It is kept in
                // fragment.dialog, so ConferenceMatched can dismiss it.
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder().apply {
                    setTitle(R.string.VOICE_ONLY__low_battery)
                    setCancelable(false)
                    setMessage(R.string.VOICE_ONLY__auto_enabled_notification)
                    setPositiveButton(R.string.GENERIC__ok, null)
                    setNegativeButton(R.string.VOICE_ONLY__revert, DialogClickHandler(fragment, 1))
                }.show()
            }
            is InCallViewModel.InCallEvent.NetworkQuality -> {
                // The inflated action layout is bound to the fragment's view model, and its button
                // goes to DialogButtonClickListener with code 0. The alert below only hosts this
                // view and can be cancelled.
                val networkQualityBinding = ActionBinding.inflate(fragment.layoutInflater).apply {
                    viewModel = fragment.viewModel
                    actionButton.setOnClickListener(DialogButtonClickListener(fragment, 0))
                }
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder().apply {
                    setView(networkQualityBinding.root)
                    setCancelable(true)
                }.show()
            }
            is InCallViewModel.InCallEvent.ConferenceMatched -> {
                // Any alert held in fragment.dialog and every open panel are closed before the
                // transfer dialog fragment appears, so it shows over the bare call view.
                fragment.dialog?.dismiss()
                fragment.childFragmentManager.popAllBackStackNow()
                BreakoutRoomTransferDialogFragment().showDialogFragment(fragment.childFragmentManager)
            }
            is InCallViewModel.InCallEvent.CloseConference -> {
                EndConferenceDialogFragment().showDialogFragment(fragment.childFragmentManager)
            }
            is InCallViewModel.InCallEvent.ShowModeratorBroadcast -> {
                ModeratorBroadcastDialogFragment().showDialogFragment(fragment.childFragmentManager)
            }
            is InCallViewModel.InCallEvent.InvalidPin -> {
                // A cancelable alert with only OK, kept in fragment.dialog like the other alerts.
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder().apply {
                    setTitle(R.string.CALLINITIATION__notification_heading_moderator_pin_invalid)
                    setMessage(R.string.CALLINITIATION__notification_description_moderator_pin_invalid)
                    setPositiveButton(R.string.GENERIC__ok, null)
                    setCancelable(true)
                }.show()
            }
            // The other events are handled by the view model and the views bound to it.
            else -> Unit
        }
    }
}

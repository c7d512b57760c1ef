/*
 * Base screen for a room's settings form. It builds a RoomDetailsViewModel from the fragment
 * arguments, binds it to the layout and adds a share and favorite menu to the host activity. It
 * turns the view model's events into dialogs, a share sheet, a calendar insert or a breakout-rooms
 * screen. The room state lives in the view model: onCreate observes roomState, ownerName and
 * isConnected and recomputes both menu items whenever any of them changes. A deleted room is
 * reported upward through RoomIdCallback, looked up first among ancestor fragments and then on the
 * activity.
 */
package com.mibevo.neomobile.ui.home.rooms.details

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingFragment
import app.ui.base.FragmentTransactor
import com.mibevo.neomobile.R
import app.binding.SettingsFormBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import com.mibevo.neomobile.utils.extensions.viewLiveValue
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.moderation2.BreakoutRoomsFragment
import app.moderation2.ProgressVisibilityObserver
import app.moderation2.RoomDeleteDialogFragment
import app.moderation2.RoomDetailsViewModel
import app.moderation2.RoomDetailsViewModel.RoomDetailsEvent
import app.utils.LogLevel2
import app.utils.MessageHelper
import app.moderation2.ShareRoomCoroutine
import app.moderation2.ToggleFavoriteCoroutine
import java.util.Calendar
import kotlin.coroutines.EmptyCoroutineContext
import app.logging.log

/**
 * Subclasses supply only the title; the class implements RoomDeleteCallback so the delete dialog's
 * outcome arrives in onRoomDeleted.
 */
abstract class BaseRoomDetailsFragment(title: String) :
    BaseBindingFragment<SettingsFormBinding>(title, SettingsFormBinding::inflate),
    RoomDeleteDialogFragment.RoomDeleteCallback
{
    var loadingProgress = AutoProgress(this, R.string.GENERIC__loading)
    // Holds the permission-settings dialog built for NoneEvent; the lambda given to viewLiveValue
    // dismisses a held dialog.
    var dialog: Dialog? by viewLiveValue<Dialog> { it.dismiss() }
    // The whole arguments bundle is passed to the view model; requireArguments throws if the
    // fragment was created without arguments.
    val viewModel by viewModel<RoomDetailsViewModel> { parametersOf(requireArguments()) }
    // Both item references stay null until onCreateMenu runs, and updateMenuItems uses safe calls,
    // so earlier updates leave the menu untouched.
    private var shareMenuItem: MenuItem? = null
    private var favoriteMenuItem: MenuItem? = null

    override fun onViewBound(binding: SettingsFormBinding, savedInstanceState: Bundle?) {
        binding.model = viewModel
        // canSaveChanges drives a ProgressVisibilityObserver bound to this fragment, and it is
        // observed for the view's lifetime only.
        viewModel.canSaveChanges.observe(viewLifecycleOwner, ProgressVisibilityObserver(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any activity result resets moderationPin, whatever the request or result code; postValue
        // applies it on the main thread later.
        viewModel.moderationPin.postValue("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is tied to this fragment at RESUMED, so the items appear only while the
        // fragment is resumed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.room_detail_menu, menu)
                shareMenuItem = menu.findItem(R.id.action_share_room_link)
                favoriteMenuItem = menu.findItem(R.id.action_favorite)
                // Refreshes right after inflating, so the items show current room values rather
                // than the menu resource defaults.
                updateMenuItems(this@BaseRoomDetailsFragment)
            }
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
                when (menuItem.itemId) {
                    R.id.action_share_room_link -> {
                        val model = viewModel
                        model.log(LogLevel2.Debug, "share: roomId = ${model.roomId}")
                        // The share coroutine runs in the view model's scope rather than the
                        // fragment's, and the launched job is handed to model.jobs.bindToJob with
                        // 0.
                        model.jobs.bindToJob(model.viewModelScope.launch(EmptyCoroutineContext) { ShareRoomCoroutine(model)() }, 0)
                        true
                    }
                    R.id.action_favorite -> {
                        val model = viewModel
                        model.log(LogLevel2.Debug, "toggleFavorite: roomId = ${model.roomId}")
                        val room = model.roomState.value
                        // Toggling needs a loaded room; the click is still reported as handled
                        // when roomState has no value.
                        if (room != null) {
                            model.jobs.bindToJob(model.viewModelScope.launch(EmptyCoroutineContext) { ToggleFavoriteCoroutine(model, room)() }, 0)
                        }
                        true
                    }
                    else -> false
                }
        }, this, Lifecycle.State.RESUMED)

        // Enforces that observers with this fragment as owner are registered while the lifecycle
        // is still INITIALIZED, i.e. during onCreate; the same check precedes each observe call
        // below.
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // The owner is the fragment, not its view, so events are handled for the fragment's whole
        // life, even while no view exists.
        viewModel.events.observe(this) { event ->
            when (event) {
                is RoomDetailsEvent.ShowError -> MessageHelper.showError(event.text)
                is RoomDetailsEvent.DeleteRoom -> {
                    // Every dialog here receives the room id under the key "id" and is shown in
                    // the child fragment manager.
                    RoomDeleteDialogFragment().apply {
                        arguments = Bundle().apply {
                            putString("id", event.roomId)
                        }
                    }.showDialogFragment(childFragmentManager)
                }
                is RoomDetailsEvent.ChangePassword -> {
                    RoomChangePasswordDialogFragment().apply {
                        arguments = Bundle().apply {
                            putString("id", event.roomId)
                        }
                    }.showDialogFragment(childFragmentManager)
                }
                is RoomDetailsEvent.ChangeModerationPin -> {
                    RoomChangeModerationPinDialogFragment().apply {
                        arguments = Bundle().apply {
                            putString("id", event.roomId)
                        }
                    }.showDialogFragment(childFragmentManager)
                }
                is RoomDetailsEvent.NoneEvent -> {
                    // A non-cancelable dialog whose positive button opens the system app-details
                    // settings screen for this package.
                    dialog = AlertDialog.Builder(requireContext()).apply {
                        setTitle(R.string.MEETINGS__permission_settings_title)
                        setMessage(R.string.MEETINGS__permission_settings_message)
                        setCancelable(false)
                    }.setNegativeButton(R.string.GENERIC__cancel, null).setPositiveButton(
                        R.string.PERMISSION__go
                    ) { _, _ ->
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", requireContext().packageName, null)
                            )
                        )
                    }.show()
                }
                is RoomDetailsEvent.ShowShareInvite -> {
                    val intent = Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, event.properties.calendarInviteSubject)
                        .putExtra(Intent.EXTRA_TEXT, event.properties.calendarInviteBody)
                    // The chooser lets the user pick the app that receives the invite subject and
                    // body as plain text.
                    startActivity(Intent.createChooser(intent, resources.getString(R.string.SHAREROOMLINK__share_using)))
                }
                is RoomDetailsEvent.ShowCalendarInvite -> {
                    // Example: at minute 22, 22 % 15 = 7 falls in the else branch, so 8 is added
                    // and the start becomes minute 30. At minute 36, 36 % 15 = 6 is subtracted,
                    // also giving minute 30. Seconds and milliseconds are kept.
                    val calendar = Calendar.getInstance()
                    val startMinutes = calendar.get(Calendar.MINUTE)
                    // round the start to the nearest quarter of an hour
                    calendar.add(
                        Calendar.MINUTE,
                        when (val startRounded = startMinutes % 15) {
                            in 0..6 -> -startRounded
                            else -> 15 - startRounded
                        }
                    )
                    val startTime = calendar.timeInMillis
                    // The event always lasts 30 minutes from the rounded start.
                    calendar.add(Calendar.MINUTE, 30)
                    val endTime = calendar.timeInMillis
                    // ACTION_INSERT on the events URI opens a calendar editor prefilled with the
                    // times, title and description, marked busy.
                    val intent: Intent = Intent(Intent.ACTION_INSERT)
                        .setData(Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                        .putExtra(Events.TITLE, event.properties.calendarInviteSubject)
                        .putExtra(Events.DESCRIPTION, event.properties.calendarInviteBody)
                        .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)
                        .putExtra(Intent.EXTRA_EMAIL, "")
                    startActivity(intent)
                }
                is RoomDetailsEvent.ShowBreakoutRooms -> {
                    // Uses the parent's manager so the breakout screen replaces the R.id.details
                    // container; the back-stack entry lets Back return to these details.
                    val fragmentManager = parentFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    FragmentTransactor(fragmentManager, transaction).apply {
                        addToBackStack("")
                        val fragment = BreakoutRoomsFragment().apply {
                            arguments = Bundle().apply {
                                putString("id", event.roomId)
                            }
                        }
                        replaceFragment(R.id.details, fragment, "")
                    }
                    // Committed only after FragmentTransactor has queued both the back-stack entry
                    // and the replace on this transaction.
                    transaction.commit()
                }
            }
        }

        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // roomState, ownerName and isConnected each feed updateMenuItems, because every item's
        // state depends on all three values.
        viewModel.roomState.observe(this) {
            updateMenuItems(this)
        }

        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        viewModel.ownerName.observe(this) {
            updateMenuItems(this)
        }

        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        viewModel.isConnected.observe(this) {
            updateMenuItems(this)
        }

        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // Toggles the inherited active flag and refreshes the toolbar only when the in-progress
        // state actually flips.
        viewModel.pendingState.observe(this) {
            val newActive = !it.inProgress
            if (active != newActive) {
                active = newActive
                (activity as? BaseActivity)?.refreshToolbar()
            }
        }
    }

    companion object {
        /**
         * Lives in the companion and takes the fragment explicitly; it does nothing while
         * roomState has no value.
         */
        private fun updateMenuItems(ref: BaseRoomDetailsFragment) {
            ref.viewModel.roomState.value?.let { room ->
                val userName = ref.viewModel.ownerName.value.orEmpty()
                // Share is shown only to a listed owner and enabled only when isConnected is true;
                // a null value counts as disconnected.
                ref.shareMenuItem?.isVisible = userName in room.properties.owners
                ref.shareMenuItem?.isEnabled = ref.viewModel.isConnected.value ?: false
                ref.favoriteMenuItem?.apply {
                    // Title and icon follow the favorite flag; a false or missing flag shows the
                    // hollow star.
                    when (room.favorite) {
                        true -> {
                            title = "Checked"
                            setIcon(R.drawable.ic_star_filled_white)
                        }
                        else -> {
                            title = "Unchecked"
                            setIcon(R.drawable.ic_star_hollow_white)
                        }
                    }
                    // Favorite is hidden when the room has a personal member under the current
                    // user's name.
                    isVisible = !room.hasPersonalMember(userName)
                    isEnabled = ref.viewModel.isConnected.value ?: false
                }
            }
        }
    }

    // Implemented by an ancestor fragment or the activity to receive the id of a deleted room.
    interface RoomIdCallback {
        fun onRoomId(id: String)
    }

    override fun onRoomDeleted(id: String) {
        // Walks up the parent chain and stops at the first fragment that implements
        // RoomIdCallback.
        var handler: Any? = parentFragment
        while (handler != null && handler !is RoomIdCallback) {
            handler = (handler as? Fragment)?.parentFragment
        }
        if (handler == null) {
            // Falls back to the activity when no ancestor fragment handles the callback.
            handler = activity as? RoomIdCallback
        }
        // checkNotNull throws IllegalStateException when neither a fragment nor the activity
        // implements the callback.
        checkNotNull(handler) { "failed to find callback ${RoomIdCallback::class.simpleName} for fragment ${this::class.simpleName}" }
        (handler as RoomIdCallback).onRoomId(id)
    }
}

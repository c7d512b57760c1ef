/*
 * Shows today's meetings in a RecyclerView and offers a create-meeting menu action. onCreate
 * builds the menu provider, the adapter and the observers tied to the fragment's own lifecycle.
 * onViewBound then attaches that adapter to the list and adds observers tied to the view
 * lifecycle, which keep the menu item's state current. The menu is added or removed as the
 * fragment is shown or hidden, and each resume asks the view model to reload the list.
 */
package com.mibevo.neomobile.ui.home.meetings

import android.app.Dialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.mibevo.neomobile.R
import app.meetings.Meeting
import app.permission.dialogs.PermissionState
import app.ui.base.BaseBindingFragment
import app.utils.LogLevel2
import app.utils.LogTagged
import app.util.GeneralUtils
import app.binding.ListRefreshBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import com.mibevo.neomobile.utils.extensions.viewLiveValue
import app.logging.log
import me.ErrorDialogObserver
import me.MeetingsAdapter
import me.MeetingsViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MeetingsFragment : BaseBindingFragment<ListRefreshBinding>(logTag, ListRefreshBinding::inflate) {

    interface MeetingSelectionListener {
        fun onMeetingClicked(meeting: Meeting)
    }

    val viewModel: MeetingsViewModel by viewModel()

    private var loadingProgress = AutoProgress(this, R.string.GENERIC__loading)
    private lateinit var adapter: MeetingsAdapter
    private lateinit var createMeetingMenuItem: MenuItem
    var dialog: Dialog? by viewLiveValue { it?.dismiss() }
    private lateinit var menuProvider: MenuProvider

    /**
     * Returns early until onCreateMenu has found the item, which then calls this again. A null
     * LiveData value counts as false, so the item stays hidden or disabled until state arrives.
     */
    fun updateMenuItems() {
        if (!::createMeetingMenuItem.isInitialized) return
        val item = createMeetingMenuItem
        item.isVisible = viewModel.isAuthorized.value ?: false
        val enabled = (viewModel.isConnectedLive.value ?: false) && viewModel.permissionState.value == PermissionState.Granted
        createMeetingMenuItem.isEnabled = enabled
        // mutate() gives this item its own drawable, so dimming to alpha 126 does not change other
        // users of the same icon.
        createMeetingMenuItem.icon?.mutate()?.alpha = if (enabled) 255 else 126
    }

    /**
     * The adapter used here is created in onCreate. These observers use viewLifecycleOwner, so
     * they stop when the view is destroyed.
     */
    override fun onViewBound(binding: ListRefreshBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)

        viewModel.createProgress.observe(viewLifecycleOwner) { progress ->
            GeneralUtils.applyProgressInfo(loadingProgress, progress)
        }

        // Connection, permission and authorization each affect the menu item, so a change in any
        // of them re-evaluates it.
        viewModel.isConnectedLive.observe(viewLifecycleOwner) {
            updateMenuItems()
        }
        viewModel.permissionState.observe(viewLifecycleOwner) {
            updateMenuItems()
        }
        viewModel.isAuthorized.observe(viewLifecycleOwner) {
            updateMenuItems()
        }

        viewModel.persistentError.observe(viewLifecycleOwner, ErrorDialogObserver(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        menuProvider = object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.action_create_meeting -> {
                        viewModel.log(LogLevel2.Debug, "createMeeting")
                        // Only an explicit false takes the offline path; a null connection state
                        // tries to create the meeting.
                        if (viewModel.isConnectedLive.value == false) {
                            viewModel.onCreateMeetingOffline()
                        } else {
                            // The job runs in viewModelScope, so it is not cancelled when the
                            // fragment's view goes away.
                            viewModel.createProgress.bindToJob(viewModel.viewModelScope.launch {
                                viewModel.createNewMeeting()
                            }, R.string.TORBEVIK__processing)
                        }
                        true
                    }

                    else -> false
                }
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.meetings_menu, menu)
                createMeetingMenuItem = menu.findItem(R.id.action_create_meeting)
                updateMenuItems()
            }
        }
        if (!isHidden) {
            // while hidden the menu stays away; onHiddenChanged keeps it in sync
            requireActivity().addMenuProvider(menuProvider, this, Lifecycle.State.RESUMED)
        }

        // the selection callback is the closest parent fragment implementing it, else the activity
        adapter = MeetingsAdapter(requireArguments(), layoutInflater, run {
            // If neither a parent fragment nor the activity implements the listener, the elvis
            // below throws, so every host must provide one.
            var parent = parentFragment
            while (parent != null && parent !is MeetingSelectionListener) {
                parent = parent.parentFragment
            }
            (parent ?: activity) as? MeetingSelectionListener
        } ?: throw IllegalStateException("failed to find callback " + MeetingSelectionListener::class.simpleName + " for fragment " + MeetingsFragment::class.simpleName))

        // These observers use the fragment's own lifecycle rather than the view's, so they survive
        // view recreation. The guard throws unless the state is still INITIALIZED.
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        viewModel.todayMeetings.observe(this, MeetingsListObserver(adapter))

        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        viewModel.intentEvents.observe(this) { event: MeetingsViewModel.Event ->
            when (event) {
                is MeetingsViewModel.Event.ShowMeetingInvite -> {
                    // The view model supplies the intent, and the fragment only launches it.
                    startActivity(event.intent)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Removing the provider hides this fragment's menu entries while it is hidden.
        if (hidden) {
            requireActivity().removeMenuProvider(menuProvider)
        } else {
            requireActivity().addMenuProvider(menuProvider, this, Lifecycle.State.RESUMED)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.log(LogLevel2.Debug, "updateTodayMeetings")
        // Runs on every resume, so the list is reloaded each time the fragment returns to the
        // foreground.
        viewModel.refreshTodayMeetings()
    }

    /**
     * Keeps the ids of meetings that are already listed, so their items stay stable.
     */
    private class MeetingsListObserver(private val adapter: MeetingsAdapter) : Observer<List<Meeting>> {
        /**
         * Example: old items have meeting "a" with item id 5 and lastId is 7; the new list [a, b]
         * keeps 5 for "a" and gives "b" the id 8. If old items share a meeting id, associateBy
         * keeps the last one.
         */
        override fun onChanged(meetings: List<Meeting>) {
            val oldItems = adapter.items.associateBy { it.model.id }
            val newItems = meetings.map { meeting ->
                val id = oldItems[meeting.id]?.id ?: ++adapter.lastId
                MeetingsAdapter.Item(id, meeting)
            }
            adapter.items = newItems
            // Redraws the whole list rather than individual changes.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Supplies the tag passed to the base class constructor.
     */
    companion object : LogTagged {
        override val logTag = "MeetingsFragment"
    }

}

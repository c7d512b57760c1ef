/*
 * Shows the rooms from RoomsViewModel in a RecyclerView and offers a menu item that opens
 * RoomCreateDialogFragment. onCreate builds the menu provider, finds the selection callback,
 * creates the adapter and registers the view model observers, so the adapter already exists when
 * onViewBound attaches it to the list. The observers share the adapter and the create-room menu
 * item. onStart refreshes the rooms each time the fragment starts.
 */
package rooms

import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.extensions.toHexColor
import app.ui.base.BaseBindingFragment
import app.mibevo.MibevoRoom
import com.mibevo.neomobile.R
import app.binding.EmptyListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class RoomsFragment : BaseBindingFragment<EmptyListBinding>("RoomsFragment", EmptyListBinding::inflate) {

// region lifecycle

	private val viewModel: RoomsViewModel by viewModel()

	override fun onViewBound(binding: EmptyListBinding, savedInstanceState: Bundle?) {

		binding.viewModel = viewModel

		binding.recyclerView.adapter = adapter
		binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
		// The empty-list text is HTML, formatted with the star colour as a hex string.
		binding.emptyText.text = Html.fromHtml(getString(R.string.ROOMS__no_items, requireContext().toHexColor(R.color.colorStar)), Html.FROM_HTML_MODE_LEGACY)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		menuProvider = object : MenuProvider {
			override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
				R.id.action_create_room_btn -> {
					RoomCreateDialogFragment().showDialogFragment(childFragmentManager)
					true
				}
				else -> false
			}

			override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
				menuInflater.inflate(R.menu.rooms_menu, menu)
				createRoomMenuItem = menu.findItem(R.id.action_create_room_btn)
				// Until online has emitted, the item starts enabled, and later changes arrive
				// through the online observer.
				createRoomMenuItem.isEnabled = viewModel.online.value ?: true
			}
		}
		// A fragment created hidden adds its menu later, in onHiddenChanged, and tying the
		// provider to RESUMED removes the menu while the fragment is not resumed.
		if (!isHidden) {
			requireActivity().addMenuProvider(menuProvider, this, Lifecycle.State.RESUMED)
		}

		val context = requireArguments()
		val layoutInflater = layoutInflater

		// nearest parent fragment implementing the listener, otherwise the host
		var parent = parentFragment
		while (parent != null && parent !is RoomSelectionListener) {
			parent = parent.parentFragment
		}
		// If no ancestor fragment implements the listener, fall back to the activity. Fail at creation if
		// that does not implement it either.
		val callback = (parent ?: activity) as? RoomSelectionListener
			?: error("failed to find callback ${RoomSelectionListener::class.simpleName} for fragment ${RoomsFragment::class.simpleName}")

		adapter = RoomListAdapter(context, layoutInflater, callback)

		// Observers may only be registered while the lifecycle is still INITIALIZED, which holds
		// inside onCreate, so registering them elsewhere throws.
		if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
			throw Exception("observe can only be called during initialization")
		}
		viewModel.rooms.observe(this) { rooms ->
			val itemsById = adapter.items.associateBy { it.model.id }
			// A room whose id matches an existing item keeps that item's stable id, and other
			// rooms take ++stableId; with items {a→1, b→2}, stableId 2 and rooms [b, c], the
			// result is [Item(2, b), Item(3, c)].
			adapter.items = rooms.map {
				RoomListAdapter.Item(itemsById[it.id]?.id ?: ++adapter.stableId, it)
			}
			adapter.notifyDataSetChanged()
		}
		if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
			throw Exception("observe can only be called during initialization")
		}
		viewModel.title.observe(this) {
			adapter.searchText.set(it)
		}
		if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
			throw Exception("observe can only be called during initialization")
		}
		viewModel.online.observe(this) {
			// online can emit before onCreateMenu has run, and reading the lateinit item then
			// would throw.
			if (::createRoomMenuItem.isInitialized) {
				createRoomMenuItem.isEnabled = it
			}
		}
		if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
			throw Exception("observe can only be called during initialization")
		}
		viewModel.inConference.observe(this) {
			// While in a conference, rooms cannot be selected.
			adapter.selectionEnabled = !it
		}
	}

	private lateinit var menuProvider: MenuProvider
	private lateinit var adapter: RoomListAdapter
	/**
	 * The menu provider follows visibility, so a hidden fragment contributes no menu items.
	 */
	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		if (hidden) {
			requireActivity().removeMenuProvider(menuProvider)
		} else {
			requireActivity().addMenuProvider(menuProvider, this, Lifecycle.State.RESUMED)
		}
	}

	private lateinit var createRoomMenuItem: MenuItem

	override fun onStart() {
		super.onStart()

		viewModel.refreshRooms()
	}

// endregion lifecycle

	interface RoomSelectionListener {
		fun onRoomSelected(room: MibevoRoom)
	}
}

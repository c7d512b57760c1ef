package app.contacts

import android.os.Bundle
import android.text.Html
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.VERTICAL
import app.extensions.toHexColor
import app.ui.base.BaseBindingFragment
import app.mibevo.MibevoContact
import app.mibevo.MibevoRoom
import com.mibevo.neomobile.R
import app.binding.ScrollableListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactsFragment : BaseBindingFragment<ScrollableListBinding>(
	"ContactsFragment",
	ScrollableListBinding::inflate
) {

	val viewModel: ContactsViewModel by viewModel()
	lateinit var adapter: ContactsAdapter

	interface ContactsCallbacks {

		fun onEndpointSelected(endpoint: MibevoRoom)
		fun onContactSelected(contact: MibevoContact)

	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val resolver = requireArguments()
		val inflater = layoutInflater

		// Look for the callbacks in the parent fragments first, then in the activity
		var parent: Fragment? = parentFragment
		// Walk up the parent fragments until one implements the callbacks. The activity is used
		// only when no ancestor does.
		while (parent != null && parent !is ContactsCallbacks) {
			parent = parent.parentFragment
		}
		// A host without the callbacks is a setup error, so it fails here at creation rather than
		// on the first tap.
		val callbacks = (parent ?: activity) as? ContactsCallbacks
			?: throw IllegalStateException(
				"failed to find callback ${ContactsCallbacks::class.simpleName} for fragment ${ContactsFragment::class.simpleName}"
			)

		adapter = ContactsAdapter(resolver, inflater, callbacks)

		// Observers may only be registered while the lifecycle is still INITIALIZED, as it is
		// during onCreate.
		if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
			throw Exception("observe can only be called during initialization")
		}
		viewModel.contacts.observe(this) { list ->
			// Reuse the item ids of contacts that are already shown
			val itemsById = adapter.contacts.associateBy { it.contact.id }
			// Items still present keep their id, and new ones take a fresh ++requestId, so ids
			// are never reused. Example: shown A=1, B=2, requestId=2; the new list B, C gives
			// B=2, C=3.
			adapter.contacts = list.map { contact ->
				ContactsAdapter.ContactItem(itemsById[contact.id]?.id ?: ++adapter.requestId, contact)
			}
			adapter.rebuildRows()
		}

		if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
			throw Exception("observe can only be called during initialization")
		}
		viewModel.rooms.observe(this) { list ->
			// Reuse the item ids of rooms that are already shown
			val itemsById = adapter.endpoints.associateBy { it.endpoint.id }
			adapter.endpoints = list.map { room ->
				ContactsAdapter.LegacyEndpointItem(itemsById[room.id]?.id ?: ++adapter.requestId, room)
			}
			adapter.rebuildRows()
		}
	}

	override fun onViewBound(binding: ScrollableListBinding, savedInstanceState: Bundle?) {
		binding.viewModel = viewModel

		binding.itemList.adapter = adapter
		binding.itemList.layoutManager = LinearLayoutManager(requireContext(), VERTICAL, false)

		// The star colour is passed as a format argument into the HTML string resource.
		val starCssColor = requireContext().toHexColor(R.color.colorStar)
		val htmlString = getString(R.string.CONTACTS__no_items, starCssColor)
		binding.headerLabel.text = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
	}

}

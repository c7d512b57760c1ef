/*
 * Shows legacy endpoints, then contacts, as one RecyclerView list. The source lists are contacts
 * and endpoints, and rebuildRows flattens them into rows, which every adapter callback reads. Each
 * non-empty section gets a header. When both sections are non-empty and one has more than five
 * entries, that section is cut to five and gets a footer that toggles expansion. The expansion
 * flags and the selected id live in the shared state Bundle. Callers must assign contacts or
 * endpoints and then call rebuildRows. Item clicks notify the listener and set selectedId, which
 * is written back to state.
 */
package app.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactViewBinding3
import app.binding.FooterItemBinding
import app.binding.ProfileBaseBinding
import app.binding.SearchHeaderBinding
import com.mibevo.neomobile.R
import app.utils.StringResResolver
import app.mibevo.MibevoContact
import app.mibevo.MibevoRoom
import views.updateText

/**
 * Contacts/endpoints list with collapsible header/footer rows.
 * Expanded sections and the selected row id are kept in [state].
 */
class ContactsAdapter(
    val state: Bundle,
    val inflater: LayoutInflater,
    val listener: ContactsFragment.ContactsCallbacks,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Row kinds; their ordinals are the view types and give the ids of header/footer rows. */
    enum class ContactsViewHolderKind {
        /**
         * With these ordinals the header and footer ids are 0, -2, -3 and -5. Reordering the
         * entries changes both those ids and the view type numbers, and caller-supplied item ids
         * must differ from them for stable ids to stay unique.
         */
        CONTACTS_HEADER,
        CONTACT,
        CONTACTS_FOOTER,
        ENDPOINTS_HEADER,
        LEGACY_ENDPOINT,
        ENDPOINTS_FOOTER,
    }

    // ── ListItem sum type ──

    interface ListItem {
        /**
         * Returned by getItemId as the stable id, so it must not change for the same logical row
         * across rebuilds.
         */
        val id: Long
        val viewType: ContactsViewHolderKind
    }

    /**
     * Singleton row whose id is the negated ordinal of its kind, here -0, which is 0.
     */
    object ContactsHeaderItem : ListItem {
        override val id: Long = -ContactsViewHolderKind.CONTACTS_HEADER.ordinal.toLong()
        override val viewType: ContactsViewHolderKind = ContactsViewHolderKind.CONTACTS_HEADER
    }

    object EndpointsHeaderItem : ListItem {
        override val id: Long = -ContactsViewHolderKind.ENDPOINTS_HEADER.ordinal.toLong()
        override val viewType: ContactsViewHolderKind = ContactsViewHolderKind.ENDPOINTS_HEADER
    }

    object ContactsFooterItem : ListItem {
        override val id: Long = -ContactsViewHolderKind.CONTACTS_FOOTER.ordinal.toLong()
        override val viewType: ContactsViewHolderKind = ContactsViewHolderKind.CONTACTS_FOOTER
    }

    object EndpointsFooterItem : ListItem {
        override val id: Long = -ContactsViewHolderKind.ENDPOINTS_FOOTER.ordinal.toLong()
        override val viewType: ContactsViewHolderKind = ContactsViewHolderKind.ENDPOINTS_FOOTER
    }

    /**
     * The id is chosen by the caller; the adapter never derives it from the contact.
     */
    class ContactItem(
        override val id: Long,
        val contact: MibevoContact,
    ) : ListItem {
        override val viewType: ContactsViewHolderKind = ContactsViewHolderKind.CONTACT
    }

    class LegacyEndpointItem(
        override val id: Long,
        val endpoint: MibevoRoom,
    ) : ListItem {
        override val viewType: ContactsViewHolderKind = ContactsViewHolderKind.LEGACY_ENDPOINT
    }

    // ── state ──
    var requestId: Long = 0
    /**
     * Assigning this alone does not refresh the list: rows and the header counts change only on
     * the next rebuildRows.
     */
    var contacts: List<ContactItem> = emptyList()
    var endpoints: List<LegacyEndpointItem> = emptyList()
    /**
     * Flattened list that all positions index into; rebuildRows replaces it whole instead of
     * mutating it.
     */
    var rows: List<ListItem> = emptyList()
    /** Id of the last clicked row, persisted in [state]. */
    val selectedId: ObservableField<String> =
        ObservableField<String>(state.getString("selected_item_id", ""))

    /**
     * onBindViewHolder casts every holder to this type, so each holder made by onCreateViewHolder
     * must extend it.
     */
    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: ListItem)
    }

    // ── view holders ──

    inner class ContactsHeaderViewHolder(val binding: SearchHeaderBinding) : BaseViewHolder(binding.getRoot()) {
        override fun bind(item: ListItem) {
            binding.iconView.setImageResource(R.drawable.ic_people)
            // The count is the full contacts size, not the number of visible rows; for example, 8
            // contacts collapsed to 5 rows still show 8.
            binding.setTitle(
                binding.getRoot().context.getString(
                    R.string.GENERIC__people_with_number,
                    contacts.size,
                ),
            )
        }
    }

    inner class EndpointsHeaderViewHolder(val binding: SearchHeaderBinding) : BaseViewHolder(binding.getRoot()) {
        override fun bind(item: ListItem) {
            binding.iconView.setImageResource(R.drawable.ic_endpoint_devices)
            binding.setTitle(
                binding.getRoot().context.getString(
                    R.string.GENERIC__sip_endpoints_with_number,
                    endpoints.size,
                ),
            )
        }
    }

    inner class ContactsFooterViewHolder(val binding: FooterItemBinding) : BaseViewHolder(binding.getRoot()), View.OnClickListener {
        init {
            binding.footerLabel.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // Bundle.getBoolean returns false for a missing key, so the section starts collapsed
            // and the first click expands it.
            val expanded = !state.getBoolean("contacts_expanded")
            state.putBoolean("contacts_expanded", expanded)
            // rebuildRows ends in notifyDataSetChanged, which rebinds this footer so its label
            // flips between fewer and more.
            rebuildRows()
        }

        override fun bind(item: ListItem) {
            // Reads the flag at bind time, so the label matches the state that the last
            // rebuildRows used.
            updateText(
                binding.footerLabel,
                if (state.getBoolean("contacts_expanded")) StringResResolver.resolve(R.string.CONTACTS__fewer)
                else StringResResolver.resolve(R.string.GENERIC__more)
            )
        }
    }

    inner class EndpointsFooterViewHolder(val binding: FooterItemBinding) : BaseViewHolder(binding.getRoot()), View.OnClickListener {
        init {
            binding.footerLabel.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // Same toggle as the contacts footer, on a separate key, so each section expands
            // independently.
            val expanded = !state.getBoolean("legacy_endpoints_expanded")
            state.putBoolean("legacy_endpoints_expanded", expanded)
            rebuildRows()
        }

        override fun bind(item: ListItem) {
            updateText(
                binding.footerLabel,
                if (state.getBoolean("legacy_endpoints_expanded")) StringResResolver.resolve(R.string.CONTACTS__fewer)
                else StringResResolver.resolve(R.string.GENERIC__more)
            )
        }
    }

    inner class ContactViewHolder(val binding: ContactViewBinding3) : BaseViewHolder(binding.getRoot()), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // NO_POSITION means the row is no longer in the adapter's data, so the click is
            // ignored rather than indexing rows with -1.
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            // Looks the item up by its current position instead of keeping the bound item in the
            // holder.
            val contact = (rows.get(bindingAdapterPosition) as ContactItem).contact
            listener.onContactSelected(contact)
            // Setting the field fires the callback registered in init, which stores the id in
            // state.
            selectedId.set(contact.id)
        }

        override fun bind(item: ListItem) {
            val contact = (item as ContactItem).contact
            binding.setContact(contact)
            binding.setSubtitle(contact.id)
            // The shared ObservableField, not a snapshot of its value, is handed to the binding.
            binding.setTitle(selectedId)
        }
    }

    inner class LegacyEndpointViewHolder(val binding: ProfileBaseBinding) : BaseViewHolder(binding.getRoot()), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            val endpoint = (rows.get(bindingAdapterPosition) as LegacyEndpointItem).endpoint
            listener.onEndpointSelected(endpoint)
            selectedId.set(endpoint.id)
        }

        override fun bind(item: ListItem) {
            val endpoint = (item as LegacyEndpointItem).endpoint
            binding.setItem(endpoint)
            binding.setName(endpoint.id)
            binding.setObservableName(selectedId)
        }
    }

    // ── RecyclerView override bodies ──

    init {
        // Makes RecyclerView use getItemId, i.e. each row's id, to match rows across
        // notifyDataSetChanged.
        setHasStableIds(true)

        // Keeps state["selected_item_id"] in sync with selectedId
        selectedId.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            // Runs on each change notification from selectedId, so state always holds the latest
            // selected id.
            override fun onPropertyChanged(sender: Observable, propId: Int) {
                state.putString("selected_item_id", selectedId.get())
            }
        })
    }

    /** itemCount = rows.size. */
    override fun getItemCount() = rows.size

    /** getItemId(position) → rows[position].id. */
    override fun getItemId(position: Int) = rows.get(position).id

    /** getItemViewType → ordinal of rows[position].viewType. */
    override fun getItemViewType(position: Int) = rows.get(position).viewType.ordinal

    /** onBindViewHolder: viewHolder.bind(rows[pos]). */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as BaseViewHolder).bind(rows.get(position))
    }

    /** onCreateViewHolder — inflate binding by viewType. */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Both headers share SearchHeaderBinding and both footers share FooterItemBinding;
            // only the holder class tells them apart.
            ContactsViewHolderKind.CONTACTS_HEADER.ordinal -> ContactsHeaderViewHolder(
                SearchHeaderBinding.inflate(inflater, parent, false),
            )

            ContactsViewHolderKind.CONTACT.ordinal -> ContactViewHolder(
                ContactViewBinding3.inflate(inflater, parent, false),
            )

            ContactsViewHolderKind.LEGACY_ENDPOINT.ordinal -> LegacyEndpointViewHolder(
                ProfileBaseBinding.inflate(inflater, parent, false),
            )

            ContactsViewHolderKind.CONTACTS_FOOTER.ordinal -> ContactsFooterViewHolder(
                FooterItemBinding.inflate(inflater, parent, false),
            )

            ContactsViewHolderKind.ENDPOINTS_FOOTER.ordinal -> EndpointsFooterViewHolder(
                FooterItemBinding.inflate(inflater, parent, false),
            )

            ContactsViewHolderKind.ENDPOINTS_HEADER.ordinal -> EndpointsHeaderViewHolder(
                SearchHeaderBinding.inflate(inflater, parent, false),
            )

            else -> {
                // Reached only for a view type that is not an ordinal of ContactsViewHolderKind.
                throw IllegalArgumentException()
            }
        }

    // ── row management ───────────────────────────────────────────────────

    /** Rebuilds the row list from contacts/endpoints + expanded state. */
    fun rebuildRows() {
        // A section is cut to this many rows only while collapsed and while the other section is
        // non-empty.
        val contactsLimit = 5
        val legacyEndpointsLimit = 5

        // The extra 4 slots cover at most two headers and two footers.
        val newRows = ArrayList<ListItem>(
            contacts.size + endpoints.size + 4,
        )

        // Endpoints section (only shown when non-empty)
        if (endpoints.isNotEmpty()) {
            newRows += EndpointsHeaderItem
            // Example: with 3 contacts and 7 endpoints collapsed, this yields the header,
            // endpoints 0 to 4, and the footer. With no contacts, all 7 endpoints show and there
            // is no footer.
            if (contacts.isNotEmpty() && endpoints.size > legacyEndpointsLimit) {
                if (state.getBoolean("legacy_endpoints_expanded")) {
                    newRows += endpoints
                } else {
                    newRows += endpoints.subList(0, legacyEndpointsLimit)
                }
                newRows += EndpointsFooterItem
            } else {
                // Also covers five or fewer endpoints, which never get a footer.
                newRows += endpoints
            }
        }

        // Contacts section
        if (contacts.isNotEmpty()) {
            newRows += ContactsHeaderItem
            // Mirrors the endpoints rule; the contacts section is gated on endpoints being
            // non-empty.
            if (endpoints.isNotEmpty() && contacts.size > contactsLimit) {
                if (state.getBoolean("contacts_expanded")) {
                    newRows += contacts
                } else {
                    newRows += contacts.subList(0, contactsLimit)
                }
                newRows += ContactsFooterItem
            } else {
                newRows += contacts
            }
        }

        rows = newRows
        // The whole list is replaced without a diff, so every visible row is rebound.
        notifyDataSetChanged()
    }
}

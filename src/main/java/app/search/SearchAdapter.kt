/*
 * Turns three result lists (legacy endpoints, contacts, rooms) and a history list into one flat
 * RecyclerView list of headers, items and footers, then binds each entry to its view holder.
 * Callers set the list properties and then call rebuildItems. It reads the view model's filter and
 * the expanded flags kept in savedState, rebuilds items and refreshes the whole list. Footer
 * clicks flip a section's expanded flag, may narrow the filter to that section, and rebuild again.
 * Item clicks report the model to the listener and store its id in selectedId, whose callback
 * mirrors it into the same savedState Bundle.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.binding.BaseViewModelBinding2
import app.binding.CallViewBinding
import app.binding.ContactViewBinding2
import app.binding.ContentBinding
import app.binding.FooterItemBinding
import app.binding.ImageTextItemBinding
import app.binding.SearchHeaderBinding
import app.search.SearchViewModel.FilterType
import app.mibevo.MibevoContact
import app.mibevo.MibevoRoom
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.search.SearchFragment.SearchCallback

/**
 * @brief Adapter showing search results grouped into legacy endpoint, contact and room sections,
 * or the search history when all sections are empty
 *
 * @param savedState Bundle that stores the expanded sections and the selected item id
 * @param inflater Layout inflater used to inflate render item
 * @param listener Receives clicks on legacy endpoint, contact and room items
 * @param viewModel Search view model passed to the item bindings
 * @param lifecycleOwner Lifecycle owner set on the item bindings
 */
class SearchAdapter internal constructor(
    private val savedState: Bundle,
    private val inflater: LayoutInflater,
    private val listener: SearchCallback,
    private val viewModel: SearchViewModel,
    private val lifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<ViewHolder>() {

    var lastId: Long = 0

    // Observable text passed to contact and room item bindings
    val query = ObservableField("")
    /**
     * Flattened list behind every position, view type and id lookup; it is replaced wholesale by
     * rebuildItems, so changes to the source lists below show only after that call.
     */
    private var items: List<ListItem> = listOf()
    /**
     * Source lists for each section; setting them does not refresh the view by itself.
     */
    var legacyEndpoints: List<LegacyEndpointItem> = listOf()
    var contacts: List<ContactItem> = listOf()
    var rooms: List<RoomItem> = listOf()
    /**
     * Shown only when legacyEndpoints, contacts and rooms are all empty.
     */
    var history: List<HistoryItem> = listOf()

    // Id of the selected item, persisted in savedState
    private val selectedId = ObservableField(savedState.getString(ARG_SELECTED_ITEM_ID, ""))
    /**
     * When false, clicks on endpoint, contact and room items return at once; footer clicks still
     * toggle expansion.
     */
    var clickable = true

    init {
        // Stable ids come from getItemId, so each entry's id must be unique within items for
        // RecyclerView to match entries across notifyDataSetChanged.
        setHasStableIds(true)
        // Every change to selectedId is written back to savedState, so the selection is kept for
        // as long as that Bundle is kept.
        selectedId.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                savedState.putString(ARG_SELECTED_ITEM_ID, selectedId.get())
            }
        })
    }

    /**
     * The view type is the ordinal of the entry's ViewType; onCreateViewHolder maps it back, so
     * the two must cover the same constants.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType.ordinal
    override fun getItemCount(): Int = items.size
    override fun getItemId(position: Int): Long = items[position].id

    /**
     * Each view type gets its own holder class. The three header types share SearchHeaderBinding
     * and the three section footers share FooterItemBinding, differing only in which section flag
     * they read. An unknown view type throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            ViewType.LEGACY_ENDPOINTS_HEADER.ordinal -> {
                LegacyHeaderViewHolder(SearchHeaderBinding.inflate(inflater, parent, false))
            }
            ViewType.LEGACY_ENDPOINTS.ordinal -> {
                val binding = ImageTextItemBinding.inflate(inflater, parent, false)
                LegacyEndpointViewHolder(binding)
            }
            ViewType.LEGACY_ENDPOINTS_FOOTER.ordinal -> {
                LegacyFooterViewHolder(FooterItemBinding.inflate(inflater, parent, false))
            }
            ViewType.CONTACTS_HEADER.ordinal -> {
                ContactsHeaderViewHolder(SearchHeaderBinding.inflate(inflater, parent, false))
            }
            ViewType.CONTACTS.ordinal -> {
                val binding = ContactViewBinding2.inflate(inflater, parent, false)
                ContactViewHolder(binding)
            }
            ViewType.CONTACTS_FOOTER.ordinal -> {
                ContactsFooterViewHolder(FooterItemBinding.inflate(inflater, parent, false))
            }
            ViewType.ROOMS_HEADER.ordinal -> {
                RoomsHeaderViewHolder(SearchHeaderBinding.inflate(inflater, parent, false))
            }
            ViewType.ROOMS.ordinal -> {
                val binding = ContentBinding.inflate(inflater, parent, false)
                RoomViewHolder(binding)
            }
            ViewType.ROOMS_FOOTER.ordinal -> {
                RoomsFooterViewHolder(FooterItemBinding.inflate(inflater, parent, false))
            }
            ViewType.HISTORY.ordinal -> {
                val binding = CallViewBinding.inflate(inflater, parent, false)
                HistoryItemViewHolder(binding)
            }
            ViewType.HISTORY_FOOTER.ordinal -> {
                val binding = BaseViewModelBinding2.inflate(inflater, parent, false)
                HistoryFooterViewHolder(binding)
            }
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Every holder created above extends ItemViewHolder, so the cast holds for all view types.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as ItemViewHolder).bind(items[position])
    }

    /**
     * @brief Rebuilds the item list from the sections, respecting the current filter and the
     * expanded state of each section. History is shown only when all sections are empty.
     */
    fun rebuildItems() {
        // Initial capacity is all section items plus up to three headers and three footers; it is
        // only a size hint, so adding history entries later still works.
        val size = legacyEndpoints.size + contacts.size + rooms.size + 6
        val newItems = ArrayList<ListItem>(size).apply {
            // A null filter value is treated as All, which keeps every non-empty section.
            val filterType = viewModel.filterType.value ?: FilterType.All
            // filter is true when the section must be hidden: the current type is neither All nor
            // this section's own type. Example: with People, the legacy and room sections become
            // empty lists and only contacts remain.
            addAll(
                buildSection(
                    items = legacyEndpoints,
                    isExpanded = isLegacyExpanded(this@SearchAdapter),
                    filter = filterType != FilterType.LegacyEndpoints && filterType != FilterType.All,
                    header = LegacyEndpointsHeader,
                    footer = LegacyEndpointsFooter,
                )
            )
            addAll(
                buildSection(
                    items = contacts,
                    isExpanded = isContactsExpanded(this@SearchAdapter),
                    filter = filterType != FilterType.People && filterType != FilterType.All,
                    header = ContactsHeader,
                    footer = ContactsFooter,
                )
            )
            addAll(
                buildSection(
                    items = rooms,
                    isExpanded = isRoomsExpanded(this@SearchAdapter),
                    filter = filterType != FilterType.Rooms && filterType != FilterType.All,
                    header = RoomsHeader,
                    footer = RoomsFooter,
                )
            )
            // History is checked against the raw lists, not the built sections, so a filter that
            // hides every section does not bring history back.
            if (legacyEndpoints.isEmpty() && contacts.isEmpty() && rooms.isEmpty() && history.isNotEmpty()) {
                addAll(history)
                add(HistoryFooter)
            }
        }
        items = newItems
        // Rebinding every holder also refreshes the header counts and the footer labels.
        notifyDataSetChanged()
    }

    /**
     * @brief Builds one section: header, at most MAX_SECTION_ITEMS items unless expanded, and a
     * footer when there are more items than that. Returns an empty list when filtered out.
     */
    fun buildSection(
        items: List<ListItem>,
        isExpanded: Boolean,
        filter: Boolean,
        header: ListItem,
        footer: ListItem,
    ): List<ListItem> {
        // A filtered section contributes nothing, not even its header.
        if (filter) {
            return emptyList()
        }
        val section = ArrayList<ListItem>()
        // An empty list yields no header either.
        if (items.isNotEmpty()) {
            section.add(header)
            // The footer appears only above the limit. Example with MAX_SECTION_ITEMS 5: 7 items
            // collapsed give header, 5 items and footer (7 entries); expanded they give header, 7
            // items and footer (9 entries); exactly 5 items give header plus 5 and no footer, so
            // nothing can toggle expansion.
            if (items.size > MAX_SECTION_ITEMS) {
                if (isExpanded) {
                    section.addAll(items)
                    section.add(footer)
                } else {
                    // subList is a view of the caller's list, and addAll copies its entries into
                    // section.
                    section.addAll(items.subList(0, MAX_SECTION_ITEMS))
                    section.add(footer)
                }
            } else {
                section.addAll(items)
            }
        }
        return section
    }

    /**
     * These setters only store the flag; the visible list changes after the next rebuildItems.
     */
    fun setContactsExpanded(expanded: Boolean) {
        savedState.putBoolean(ARG_CONTACTS_EXPANDED, expanded)
    }

    fun setLegacyEndpointsExpanded(expanded: Boolean) {
        savedState.putBoolean(ARG_LEGACY_ENDPOINTS_EXPANDED, expanded)
    }

    fun setRoomsExpanded(expanded: Boolean) {
        savedState.putBoolean(ARG_ROOMS_EXPANDED, expanded)
    }

    /**
     * Common base so onBindViewHolder can bind any holder through one call.
     */
    abstract class ItemViewHolder(view: View) : ViewHolder(view) {

        abstract fun bind(item: ListItem)
    }

    inner class LegacyHeaderViewHolder(private val binding: SearchHeaderBinding) :
        ItemViewHolder(binding.root) {

        override fun bind(item: ListItem) {
            binding.iconView.setImageResource(R.drawable.ic_endpoint_devices)
            // Header counts use the full list size, so a collapsed section of 7 items shows 5 rows
            // under a count of 7.
            binding.title = binding.root.context.getString(
                R.string.GENERIC__sip_endpoints_with_number,
                legacyEndpoints.size
            )
        }
    }

    inner class LegacyEndpointViewHolder(private val binding: ImageTextItemBinding) :
        ItemViewHolder(binding.root),
        View.OnClickListener {

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (!clickable) {
                return
            }
            // The entry is looked up by layoutPosition in the current items list rather than kept
            // from bind; the cast assumes that position still holds a LegacyEndpointItem.
            val item = items[layoutPosition] as LegacyEndpointItem
            // The listener is told first; setting selectedId afterwards also writes savedState.
            listener.onItemSelected(item.model)
            selectedId.set(item.model.id)
        }

        override fun bind(item: ListItem) {
            val listModel = (item as LegacyEndpointItem).model
            binding.viewModel = listModel
            binding.listener = viewModel
            binding.lifecycleOwner = lifecycleOwner
            binding.text = listModel.id
            // Every bound item shares this same selectedId observable.
            binding.textObservable = selectedId
        }
    }

    inner class LegacyFooterViewHolder(private val binding: FooterItemBinding) :
        ItemViewHolder(binding.root),
        View.OnClickListener {

        init {
            binding.footerLabel.contentDescription = "More endpoints"
            binding.footerLabel.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The new flag is written before it is read back below, so the check sees the toggled
            // value.
            val expanded = isLegacyExpanded(this@SearchAdapter).not()
            savedState.putBoolean(ARG_LEGACY_ENDPOINTS_EXPANDED, expanded)
            // Expanding also narrows the filter to this section, which hides the other sections on
            // rebuild; collapsing leaves the filter as it is.
            if (isLegacyExpanded(this@SearchAdapter)) {
                viewModel.filterType.value = FilterType.LegacyEndpoints
            }
            // Writing savedState alone does not change items, so a rebuild is needed.
            rebuildItems()
        }

        override fun bind(item: ListItem) {
            // The label reflects the flag at bind time; rebuildItems rebinds after every toggle.
            binding.footerLabel.setText(
                if (isLegacyExpanded(this@SearchAdapter)) {
                    R.string.CONTACTS__fewer
                } else {
                    R.string.GENERIC__more
                }
            )
        }
    }

    inner class ContactsHeaderViewHolder(private val binding: SearchHeaderBinding) :
        ItemViewHolder(binding.root) {

        override fun bind(item: ListItem) {
            binding.iconView.setImageResource(R.drawable.ic_people)
            binding.title =
                binding.root.context.getString(R.string.GENERIC__people_with_number, contacts.size)
        }
    }

    inner class ContactViewHolder(private val binding: ContactViewBinding2) :
        ItemViewHolder(binding.root),
        View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (!clickable) {
                return
            }
            val item = items[layoutPosition] as ContactItem
            // Reports the contact model through onGroupSelected, then records its id as selected.
            listener.onGroupSelected(item.model)
            selectedId.set(item.model.id)
        }

        override fun bind(item: ListItem) {
            val model = (item as ContactItem).model
            // query and selectedId are passed as observables, so the same two objects are shared
            // by every contact and room binding.
            binding.setPhoneObservable(query)
            binding.setContactHandler(model)
            binding.setViewState(viewModel)
            binding.lifecycleOwner = lifecycleOwner
            binding.setDisplayName(model.id)
            binding.setNameObservable(selectedId)
        }
    }

    inner class ContactsFooterViewHolder(private val binding: FooterItemBinding) :
        ItemViewHolder(binding.root),
        View.OnClickListener {

        init {
            binding.footerLabel.contentDescription = "More contacts"
            binding.footerLabel.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Same toggle as the legacy footer, here narrowing the filter to People when
            // expanding.
            val expanded = isContactsExpanded(this@SearchAdapter).not()
            savedState.putBoolean(ARG_CONTACTS_EXPANDED, expanded)
            if (isContactsExpanded(this@SearchAdapter)) {
                viewModel.filterType.value = FilterType.People
            }
            rebuildItems()
        }

        override fun bind(item: ListItem) {
            binding.footerLabel.setText(
                if (isContactsExpanded(this@SearchAdapter)) {
                    R.string.CONTACTS__fewer
                } else {
                    R.string.GENERIC__more
                }
            )
        }
    }

    inner class RoomsHeaderViewHolder(private val binding: SearchHeaderBinding) :
        ItemViewHolder(binding.root) {

        override fun bind(item: ListItem) {
            binding.iconView.setImageResource(R.drawable.ic_rooms)
            binding.title =
                binding.root.context.getString(R.string.GENERIC__rooms_with_number, rooms.size)
        }
    }

    inner class RoomViewHolder(private val binding: ContentBinding) :
        ItemViewHolder(binding.root),
        View.OnClickListener {

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (!clickable) {
                return
            }
            val item = items[layoutPosition] as RoomItem
            // Room clicks report through onItemRemoved, then record the room id as selected.
            listener.onItemRemoved(item.model)
            selectedId.set(item.model.id)
        }

        override fun bind(item: ListItem) {
            val userInfo = (item as RoomItem).model
            // The title slot receives the shared query observable and subtitle the shared
            // selectedId, while the room id goes to hint.
            binding.title = query
            binding.userInfo = userInfo
            binding.actionHandler = viewModel
            binding.lifecycleOwner = lifecycleOwner
            binding.hint = userInfo.id
            binding.subtitle = selectedId
        }
    }

    inner class RoomsFooterViewHolder(private val binding: FooterItemBinding) :
        ItemViewHolder(binding.root),
        View.OnClickListener {

        init {
            binding.footerLabel.contentDescription = "More rooms"
            binding.footerLabel.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Same toggle pattern, narrowing the filter to Rooms when expanding.
            val expanded = isRoomsExpanded(this@SearchAdapter).not()
            savedState.putBoolean(ARG_ROOMS_EXPANDED, expanded)
            if (isRoomsExpanded(this@SearchAdapter)) {
                viewModel.filterType.value = FilterType.Rooms
            }
            rebuildItems()
        }

        override fun bind(item: ListItem) {
            binding.footerLabel.setText(
                if (isRoomsExpanded(this@SearchAdapter)) {
                    R.string.CONTACTS__fewer
                } else {
                    R.string.GENERIC__more
                }
            )
        }
    }

    inner class HistoryItemViewHolder(private val binding: CallViewBinding) :
        ItemViewHolder(binding.root) {

        /**
         * No click listener is set for history entries; only the view model and the entry text are
         * bound.
         */
        override fun bind(item: ListItem) {
            binding.viewModel = viewModel
            binding.setTitle((item as HistoryItem).text)
        }
    }

    inner class HistoryFooterViewHolder(private val binding: BaseViewModelBinding2) :
        ItemViewHolder(binding.root) {

        override fun bind(item: ListItem) {
            // The history footer binds only the view model.
            binding.viewModel = viewModel
        }
    }

    // The ordinal is used as the RecyclerView view type
    enum class ViewType {
        /**
         * Reordering these constants changes every view type and every header or footer id, since
         * both derive from the ordinal.
         */
        LEGACY_ENDPOINTS_HEADER,
        LEGACY_ENDPOINTS,
        LEGACY_ENDPOINTS_FOOTER,
        CONTACTS_HEADER,
        CONTACTS,
        CONTACTS_FOOTER,
        ROOMS_HEADER,
        ROOMS,
        ROOMS_FOOTER,
        HISTORY,
        HISTORY_FOOTER,
    }

    /**
     * @brief Interface of item detail with viewType and id
     */
    sealed interface ListItem {
        /**
         * Being sealed, every entry type is declared in this file, and its view type fixes which
         * holder binds it.
         */
        val viewType: ViewType
        val id: Long
    }

    private object LegacyEndpointsHeader : ListItem {
        override val viewType = ViewType.LEGACY_ENDPOINTS_HEADER
        /**
         * Header and footer ids are negated ordinals: for example ContactsHeader is -3,
         * RoomsFooter is -8 and LegacyEndpointsHeader is 0. Item ids come from the caller.
         */
        override val id: Long = -ViewType.LEGACY_ENDPOINTS_HEADER.ordinal.toLong()
    }

    /**
     * Legacy endpoints and rooms both wrap MibevoRoom; only the view type tells them apart.
     */
    data class LegacyEndpointItem(
        override val id: Long,
        val model: MibevoRoom,
    ) : ListItem {
        override val viewType = ViewType.LEGACY_ENDPOINTS
    }

    private object LegacyEndpointsFooter : ListItem {
        override val viewType = ViewType.LEGACY_ENDPOINTS_FOOTER
        override val id: Long = -ViewType.LEGACY_ENDPOINTS_FOOTER.ordinal.toLong()
    }

    private object ContactsHeader : ListItem {
        override val viewType = ViewType.CONTACTS_HEADER
        override val id: Long = -ViewType.CONTACTS_HEADER.ordinal.toLong()
    }

    data class ContactItem(
        override val id: Long,
        val model: MibevoContact,
    ) : ListItem {
        override val viewType = ViewType.CONTACTS
    }

    private object ContactsFooter : ListItem {
        override val viewType = ViewType.CONTACTS_FOOTER
        override val id: Long = -ViewType.CONTACTS_FOOTER.ordinal.toLong()
    }

    private object RoomsHeader : ListItem {
        override val viewType = ViewType.ROOMS_HEADER
        override val id: Long = -ViewType.ROOMS_HEADER.ordinal.toLong()
    }

    data class RoomItem(
        override val id: Long,
        val model: MibevoRoom,
    ) : ListItem {
        override val viewType = ViewType.ROOMS
    }

    private object RoomsFooter : ListItem {
        override val viewType = ViewType.ROOMS_FOOTER
        override val id: Long = -ViewType.ROOMS_FOOTER.ordinal.toLong()
    }

    data class HistoryItem(
        override val id: Long,
        val text: String,
    ) : ListItem {
        override val viewType = ViewType.HISTORY
    }

    private object HistoryFooter : ListItem {
        override val viewType = ViewType.HISTORY_FOOTER
        override val id: Long = -ViewType.HISTORY_FOOTER.ordinal.toLong()
    }

    companion object {
        /**
         * Keys into savedState for the selection and the three expanded flags.
         */
        private const val ARG_SELECTED_ITEM_ID = "selected_item_id"
        private const val ARG_LEGACY_ENDPOINTS_EXPANDED = "legacy_endpoints_expanded"
        private const val ARG_CONTACTS_EXPANDED = "contacts_expanded"
        private const val ARG_ROOMS_EXPANDED = "rooms_expanded"

        /**
         * Rows shown per collapsed section.
         */
        private const val MAX_SECTION_ITEMS = 5

        @JvmStatic
        fun isLegacyExpanded(adapter: SearchAdapter): Boolean {
            // Bundle.getBoolean returns false for a missing key, so every section starts collapsed
            // until its flag is stored.
            return adapter.savedState.getBoolean(ARG_LEGACY_ENDPOINTS_EXPANDED)
        }

        @JvmStatic
        fun isContactsExpanded(adapter: SearchAdapter): Boolean {
            return adapter.savedState.getBoolean(ARG_CONTACTS_EXPANDED)
        }

        @JvmStatic
        fun isRoomsExpanded(adapter: SearchAdapter): Boolean {
            return adapter.savedState.getBoolean(ARG_ROOMS_EXPANDED)
        }
    }
}

/*
 * Backs a filterable contact list: originalContacts holds every contact, and the filter turns a
 * query into PhoneContactUiModel rows with highlight data. Android's Filter runs performFiltering
 * off the main thread and publishResults on it, which then swaps contacts and notifies observers.
 * Until a filter pass publishes, contacts stays empty. A numeric query matches inside phone
 * numbers, and any other query matches names.
 */
package app.conference.invite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import app.binding.PhoneContactBinding
import app.invite.NameMatcher
import app.invite.PhoneContactUiModel
import invite.PhoneContact
import java.util.concurrent.CopyOnWriteArrayList

class PhoneContactsAdapter(val inflater: LayoutInflater) : BaseAdapter(), Filterable {
    private val filter = PhoneContactsFilter()
    /**
     * Iterating a CopyOnWriteArrayList works on a snapshot, so performFiltering is unaffected by
     * concurrent replacement of elements.
     */
    var originalContacts = CopyOnWriteArrayList<PhoneContact>()
    var contacts : List<PhoneContactUiModel> = emptyList()

    /**
     * Stored as the row view's tag so that recycled rows can rebind without inflating again.
     */
    class PhoneContactsViewHolder(inflater: LayoutInflater, parent: ViewGroup) {
        val binding = PhoneContactBinding.inflate(inflater, parent, false)
    }

    override fun getCount(): Int = contacts.size

    override fun getFilter(): Filter = filter

    override fun getItem(position: Int): Any {
        return contacts[position]
    }

    override fun getView(
        position: Int, convertView: View?,
        parent: ViewGroup
    ): View {
        val contact = contacts[position]
        val holder =
            if (convertView != null) {
                (convertView.tag as PhoneContactsViewHolder).also {
                    it.binding.viewModel = contact
                }
            }
            else {
                PhoneContactsViewHolder(inflater, parent)
                    .also { it.binding.viewModel = contact }
            }

        return holder.binding.root.also { it.tag = holder }
    }

    /**
     * The id is just the position, so it refers to a different contact after each filter pass.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    inner class PhoneContactsFilter : Filter()
    {
        // When a row is chosen, its text becomes the contact's number, not the name.
        override fun convertResultToString(resultValue: Any?): CharSequence {

            return if (resultValue is PhoneContactUiModel) resultValue.number
                else super.convertResultToString(resultValue)

        }

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            return FilterResults().also { result ->
                val data =
                    if (constraint.isNullOrEmpty()) {
                        // An empty or null query lists every contact with highlight type 1 and
                        // nothing highlighted.
                        originalContacts.map {
                            PhoneContactUiModel(
                                it.name,
                                it.number,
                                it.thumbnailUri, 1, emptySet())
                        }
                    } else {
                        filterByUiFilter(constraint.toString())
                    }

                result.values = data
                result.count = data.size
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            @Suppress("UNCHECKED_CAST")
            contacts = results.values as List<PhoneContactUiModel>

            // An empty result invalidates the list instead of only reporting a change.
            if (results.count > 0)
                notifyDataSetChanged()
            else
                notifyDataSetInvalidated()
        }

        // support

        private fun filterByUiFilter(uiFilter: String) : List<PhoneContactUiModel> {
            // For example, "+1 (555)" becomes "1555".
            val plainUiFilter =
                uiFilter.filterNot { it in "+ -()" }

            // Only an all-digit remainder that fits in a Long takes the number path. An empty
            // remainder, for example from "()", falls through to name matching.
            return if (plainUiFilter.toLongOrNull() != null) {
                originalContacts.mapNotNull { phoneData ->
                    val first = phoneData.number.indexOf(plainUiFilter, 0, ignoreCase = true)
                    // The inclusive range spans length+1 indices. For example, "123" found at
                    // index 4 gives 4..7.
                    if (first == -1) null
                    else phoneData to (first..(first + plainUiFilter.length))
                }
                .mapNotNull { (phoneData, range) ->
                    PhoneContactUiModel(
                        name = phoneData.name,
                        number = phoneData.number,
                        thumbnailUri = phoneData.thumbnailUri,
                        highlightType = 2,
                        highlightedParts = setOf(range))
                }
            }
            else {
                // Query words are split on spaces and hyphens, and blank pieces are dropped.
                val uiWords = uiFilter.split(" ", "-").filter { it.isNotBlank() }

                originalContacts
                    .mapNotNull { phoneData ->
                        val lookups = phoneData.name.split(" ", "-")
                        // The whole query is tried first. Per-word matches from NameMatcher are
                        // used only when that returns nothing, and they are concatenated across
                        // words.
                        val matches =
                            NameMatcher
                                .findMatches(phoneData.name, lookups, uiFilter)
                                .ifEmpty {
                                    uiWords
                                        .flatMap { content ->
                                            NameMatcher.findMatches(
                                                phoneData.name,
                                                lookups,
                                                content)
                                        }
                                }

                        // Contacts with no name matches are left out.
                        if (matches.isEmpty()) null else phoneData to matches
                    }
                    .mapNotNull { (phoneData, matches) ->
                        PhoneContactUiModel(
                            name = phoneData.name,
                            number = phoneData.number,
                            thumbnailUri = phoneData.thumbnailUri,
                            highlightType = 3,
                            highlightedParts = matches.toSet())
                    }
            }
        }
    }
}

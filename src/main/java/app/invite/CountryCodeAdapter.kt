/*
 * Shows country codes as a list of radio-style rows with at most one selected position. Binding a
 * row gives it its country and checked state and attaches a click listener that stores the new
 * selection and then passes the country to onCountryClick. The selectedPosition delegate redraws
 * only the old and new rows. Callers must assign countries and notify the adapter before setting
 * selectedPosition, because the redraw is skipped for an index outside the current itemCount.
 */
package app.invite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RadioOptionBinding2
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CountryCodeAdapter(
    private val inflater: LayoutInflater,
    val onCountryClick: (CountryCode) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class CountryViewHolder(val binding: RadioOptionBinding2) : RecyclerView.ViewHolder(binding.root)

    /**
     * Any index outside 0 until itemCount, such as -1 from a failed indexOf, is still stored, but
     * no row is redrawn.
     */
    private inner class SelectionProperty(initialValue: Int) :
        ObservableProperty<Int>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Int,
            newValue: Int
        ) {
            if (newValue in 0 until itemCount) {
                notifyItemRangeChanged(oldValue, 1)
                notifyItemRangeChanged(newValue, 1)
            }
        }
    }

    private class CountryClickListener(
        private val adapter: CountryCodeAdapter,
        private val index: Int,
        private val country: CountryCode
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The selection is stored first, so the rows are redrawn before the callback runs.
            adapter.selectedPosition = index
            adapter.onCountryClick.invoke(country)
        }
    }

    /**
     * Assigning this list sends no notification, so the caller must call notifyDataSetChanged.
     */
    var countries: List<CountryCode> = emptyList()
    var selectedPosition by SelectionProperty(-1)

    override fun getItemCount() = countries.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as CountryViewHolder).binding
        val country = countries[position]
        val isSelected = selectedPosition == position

        with(binding) {
            viewModel = country
            checked = isSelected
        }

        // The listener keeps the position and country from this bind. A later bind replaces it.
        holder.itemView.setOnClickListener(CountryClickListener(this, position, country))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CountryViewHolder(
        inflateItem(inflater, parent)
    )

    private fun inflateItem(inflater: LayoutInflater, parent: ViewGroup) = RadioOptionBinding2.inflate(
        inflater,
        parent,
        false
    )
}

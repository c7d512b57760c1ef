/*
 * Shows a bottom sheet listing the supported country codes, sorted by full name, with the country
 * passed in already selected. newInstance stores that country and the allowed code strings in the
 * arguments, and onCreate reads them back under the same keys. onCreate looks for a
 * CountrySelectListener by walking up the parent fragments and then trying the activity. It throws
 * if it finds none. Otherwise it builds the adapter so that each row click reaches that listener.
 */
package app.invite

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.base.BaseBottomSheet
import app.utils.LogTagged
import app.binding.PanelBinding2
import java.util.Comparator

class CountryCodesSheet : BaseBottomSheet<PanelBinding2>(CountryCodesBindingInflater) {

    interface CountrySelectListener {
        fun onCountrySelected(country: CountryCode)
    }

    private class CountryCodeComparator : Comparator<CountryCode> {
        override fun compare(a: CountryCode, b: CountryCode): Int {
            // The order is ascending by fullName, using its natural ordering.
            return compareValues(a.fullName, b.fullName)
        }
    }

    /**
     * The base class calls this object to create the binding. It holds no state, so one instance
     * is enough.
     */
    private object CountryCodesBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> PanelBinding2 {
        override fun invoke(inflater: LayoutInflater, container: ViewGroup?, autoBind: Boolean) = PanelBinding2.inflate(inflater, container, autoBind)
    }

    companion object : LogTagged.LogTagBase("CountriesBottomSheetFragment") {

        fun newInstance(
            country: CountryCode?,
            supportedCountryCodes: List<String>
        ) = CountryCodesSheet().apply {
            // These keys must match the ones read in onCreate. The code list is copied into an
            // ArrayList because the Bundle needs that type.
            arguments = Bundle().apply {
                putSerializable("country code", country)
                putStringArrayList("supported country codes", ArrayList(supportedCountryCodes))
            }
        }
    }

    lateinit var adapter: CountryCodeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 33 the typed getSerializable is used. Older releases use the untyped call and a
        // cast. The result is null when there are no arguments or no country was stored.
        val selectedCountry: CountryCode? = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable("country code", CountryCode::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable("country code") as CountryCode?
            }
        }

        // A missing list becomes an empty one, so filterSupported always receives a list.
        val sortedCountries = (arguments?.getStringArrayList("supported country codes") ?: emptyList()).run {
            CountryCode.filterSupported(this).sortedWith(CountryCodeComparator())
        }

        val inflater = layoutInflater

        // The callback is looked up in the parent fragments first, then in the activity
        var parent = parentFragment
        // The loop stops at the first ancestor that implements the interface. If no ancestor does,
        // parent ends as null and the activity is checked instead.
        while (parent != null && parent !is CountrySelectListener) {
            parent = parent.parentFragment
        }
        val listener = parent as? CountrySelectListener ?: activity as? CountrySelectListener

        if (listener == null) {
            throw IllegalStateException(
                buildString {
                    append("failed to find callback ")
                    append(CountrySelectListener::class.simpleName)
                    append(" for fragment ")
                    append(CountryCodesSheet::class.simpleName)
                }
            )
        }

        // The bound reference fixes the listener found here for the life of the adapter.
        adapter = CountryCodeAdapter(inflater, listener::onCountrySelected)

        with(adapter) {
            countries = sortedCountries
            notifyDataSetChanged()

            // This comes after the list is set and notified, so itemCount already covers the new
            // index. If selectedCountry is null or not in the list, indexOf gives -1 and no row is
            // checked.
            selectedPosition = sortedCountries.indexOf(selectedCountry)
        }
    }
}

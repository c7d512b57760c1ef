/*
 * Shows a list of radio rows, where each item is a pair of string resource ids used for the title
 * and the subtitle. selectedIndex holds the one checked position, or -1 for none. Each row reports
 * changes through onSelected. convertView is never reused, so every getView call inflates a new
 * row from the current selectedIndex.
 */
package app.preferences

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.mibevo.neomobile.R
import app.binding.RadioRowBinding

class OutboundPreferenceAdapter(
    context: Context,
    private val layoutInflater: LayoutInflater,
    private val items: List<Pair<Int, Int>>,
    var selectedIndex: Int,
    val onSelected: (Int) -> Unit
) : ArrayAdapter<Pair<Int, Int>>(context, R.layout.v_item_outbound_preference, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val rootView = RadioRowBinding.inflate(layoutInflater).apply {
            titleText.text = context.getString(items[position].first)
            subtitleText.text = context.getString(items[position].second)


            // With selectedIndex at -1, no row starts checked.
            radioButton.isChecked = position == selectedIndex


            // The listener is attached after isChecked is set, so setting the starting state does
            // not call onSelected.
            radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {

                    selectedIndex = position
                    onSelected(position)
                    // Rows are built anew from selectedIndex, so the row checked before shows unchecked.
                    notifyDataSetChanged()
                } else {
                    selectedIndex = -1
                    onSelected(-1)
                }
            }
        }
        return rootView.root
    }
}

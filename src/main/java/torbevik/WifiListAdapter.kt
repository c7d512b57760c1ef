/*
 * Adapts a list of SSID strings to rows of an image-and-text layout and reports the string of a
 * tapped row through onItemClick. setItems swaps in the whole list and redraws every row, with no
 * item diffing.
 */
package torbevik

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageTextBinding
class WifiListAdapter(private val onItemClick: (String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private var items : List<String> = emptyList()

  fun setItems(list: List<String>) {
    this.items = list
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = items.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val viewHolder = holder as WifiViewHolder
    viewHolder.binding.textView.text = items[position]
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
    WifiViewHolder(ImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

  inner class WifiViewHolder(val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    init {
      binding.root.setOnClickListener(this)
    }

    override fun onClick(view: View) {
      val position = bindingAdapterPosition
      // bindingAdapterPosition is NO_POSITION while a row is being removed or rebound after
      // setItems, so such clicks are ignored instead of indexing items with -1.
      if (position == RecyclerView.NO_POSITION) return
      onItemClick(items[position])
    }
  }

}

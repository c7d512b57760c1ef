/*
 * Shows a list of rooms as SearchFieldBinding rows, with stable ids taken from each Item's id.
 * Every row is bound to the same searchText and selectedId fields, so changing either one updates
 * all bound rows. A row click goes to a SwitchClickListener built from this adapter and that row's
 * room.
 */
package rooms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import app.binding.SearchFieldBinding
import app.mibevo.MibevoRoom
import dashboard.SwitchClickListener

class RoomListAdapter(
    @JvmField val arguments: Bundle,
    private val layoutInflater: LayoutInflater,
    @JvmField val listener: RoomsFragment.RoomSelectionListener
) : RecyclerView.Adapter<RoomListAdapter.RoomViewHolder>() {

    class RoomViewHolder(val binding: SearchFieldBinding) :
            RecyclerView.ViewHolder(binding.root)

    data class Item(
        val id: Long,
        val model: MibevoRoom
    )

    /**
     * getItemCount, getItemId and onBindViewHolder all index into this list.
     */
    var items: List<Item> = listOf()
    var stableId: Long = 0
    val searchText: ObservableField<String> = ObservableField("")
    /**
     * Starts from the "selected_item_id" argument, or "" when that key is missing.
     */
    @JvmField val selectedId: ObservableField<String> = ObservableField(arguments.getString("selected_item_id", ""))

    @JvmField var selectionEnabled = true

    init {
        // With stable ids on, each Item.id should be unique in items, since getItemId returns it
        // as the row's identity.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        val binding = SearchFieldBinding.inflate(layoutInflater, parent, false)
        return RoomViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        val item = items[position]
        val room = item.model
        with(holder.binding) {
            setListener(room)
            // The same searchText field (the user id, checked against the room owners) is shared by all rows.
            setHintField(searchText)
            setName(room.id)
            setNameField(selectedId)
            // The listener is rebuilt on every bind, so a reused holder carries the room now at
            // its position.
            root.setOnClickListener(SwitchClickListener(this@RoomListAdapter, room, 0x1))
        }
    }
}

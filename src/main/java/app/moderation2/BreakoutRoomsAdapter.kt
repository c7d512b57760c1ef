/*
 * Feeds a RecyclerView with a title row followed by one row per breakout room, where the item at
 * index 0 is a placeholder that the title row ignores. getItemViewType decides which holder is
 * built: type 0 builds the title holder, and any other type builds a room holder. Callers replace
 * rooms as a whole list and must notify the adapter themselves.
 */
package app.moderation2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProfileInfoBinding
import app.binding.SingleTextBinding2
import app.meeting.BreakoutRoom

class BreakoutRoomsAdapter(private val inflater: LayoutInflater) : RecyclerView.Adapter<BreakoutRoomsAdapter.RoomViewHolder>() {

    var rooms = listOf<BreakoutRoom>()

    override fun getItemCount() = rooms.size

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        holder.bind(rooms[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == 0) TitleViewHolder(
            SingleTextBinding2.inflate(
                inflater,
                parent,
                false
            )
        ) else RoomItemViewHolder(
            ProfileInfoBinding.inflate(
                inflater,
                parent,
                false
            )
        )

    /**
     * Each room row gets its own view type equal to its position, so a room holder is never reused
     * at another position; for example, position 3 yields type 3.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 0 else position

    open class RoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(item: BreakoutRoom) {

        }
    }

    inner class RoomItemViewHolder(private val binding: ProfileInfoBinding) :
        RoomViewHolder(binding.root) {

        // Position 0 holds the title row, so rooms are numbered from 1
        override fun bind(item: BreakoutRoom) {
            binding.user = item
            // True only for the last row; for example, with 4 items, position 3 gives 3 + 1 == 4.
            binding.flag = rooms.size == bindingAdapterPosition + 1
            binding.title = "${bindingAdapterPosition}."
        }
    }

    class TitleViewHolder(binding: SingleTextBinding2) : RoomViewHolder(binding.root)
}

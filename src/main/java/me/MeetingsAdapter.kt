/*
 * Feeds meetings into a RecyclerView through counter bindings and tracks which meeting the user
 * tapped. Items carry ids supplied by whoever fills the list, which the adapter reports as stable
 * ids. The selected meeting id lives both in an observable field shared by every row and in the
 * supplied Bundle, so an adapter built from the same Bundle restores the selection.
 */
package me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import app.binding.CounterBinding
import app.meetings.Meeting
import com.mibevo.neomobile.ui.home.meetings.MeetingsFragment

class MeetingsAdapter(
	private val state: Bundle,
	private val layoutInflater: LayoutInflater,
	private val listener: MeetingsFragment.MeetingSelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	data class Item(
		val id: Long,
		val model: Meeting
	)

	var lastId = 0L
	var items = listOf<Item>()
	/**
	 * -1 when the Bundle holds no saved selection.
	 */
	val selectedItemId = ObservableField<Int>(
		state.getInt("selected_item_id", -1)
	)

	init {
		setHasStableIds(true)
	}

	override fun getItemCount(): Int {
		return items.size
	}

	override fun getItemId(position: Int): Long {
		return items[position].id
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = items[position]

		with((holder as ViewHolder).binding) {
			metric = item.model
			count = item.model.id
			// Every row gets the same observable, so one set() in onClick reaches all bound rows.
			countObservable = selectedItemId
		}
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): RecyclerView.ViewHolder {
		val binding = CounterBinding.inflate(
			layoutInflater,
			parent,
			false
		)
		return ViewHolder(binding)
	}

	inner class ViewHolder(val binding: CounterBinding) :
		RecyclerView.ViewHolder(binding.root), View.OnClickListener {

		init {
			binding.root.setOnClickListener(this)
		}

		override fun onClick(v: View) {
			// A click can arrive while the row has no adapter position, and indexing items with
			// NO_POSITION would fail.
			if (adapterPosition == RecyclerView.NO_POSITION) return
			val meeting = items[adapterPosition].model
			listener.onMeetingClicked(meeting)

			// Saved to the Bundle as well as the field so a rebuilt adapter picks the selection
			// back up.
			state.putInt("selected_item_id", meeting.id)
			selectedItemId.set(meeting.id)
		}
	}
}

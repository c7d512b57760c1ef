/*
 * Feeds a RecyclerView from the participants list, building one ParticipantsViewHolder per row and
 * handing each holder the shared callback on bind, so row taps, long presses, state changes and
 * dismissal reach the owner; row identity comes from each participant's numericId.
 */
package app.conference.moderator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.capture2.CaptureSource
import app.mibevo.MibevoParticipant

class ParticipantsAdapter(private val inflater: LayoutInflater, private val callback: Callback)
	: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	/**
	 * Assigning a new list does not notify the adapter, so the caller must call a notify method
	 * afterwards.
	 */
	var participants: List<MibevoParticipant> = emptyList()

	init {
		// Stable ids need getItemId to give each participant a distinct numericId.
		setHasStableIds(true)
	}

	override fun getItemCount(): Int {
		return participants.size
	}

	override fun getItemId(position: Int): Long {
		return participants[position].numericId
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Safe cast only because onCreateViewHolder builds nothing else.
		holder as ParticipantsViewHolder
		val participant = participants[position]
		holder.callback = callback
		holder.binding.contact = participant
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return ParticipantsViewHolder(inflater, parent)
	}

	interface Callback {
		fun onParticipantTapped(participant: MibevoParticipant)
		fun onParticipantLongPressed(participant: MibevoParticipant)
		fun onParticipantStateChanged(participant: MibevoParticipant, source: CaptureSource)
		fun onDismissed()
	}
}

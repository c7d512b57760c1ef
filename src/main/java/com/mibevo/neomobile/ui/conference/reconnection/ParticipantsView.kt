/*
 * Summarises a participant list in an inflated layout with two contact slots and a counter for
 * everyone beyond them. Assigning `participants` redraws immediately. `init` finds the three views
 * before the first draw.
 */
package com.mibevo.neomobile.ui.conference.reconnection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.utils.MibevoContactView
import app.mibevo.MibevoParticipant

class ParticipantsView(context: Context, set: AttributeSet?) : LinearLayout(context, set, 0) {

    private val contact1View: MibevoContactView
    private val contact2View: MibevoContactView
    private val additionalCounter: TextView

    var participants: List<MibevoParticipant> = emptyList()
        set(value) {
            field = value
            updateViews()
        }

    init {
        inflate(context, R.layout.v_conference_reconnection_participants, this)
        // `requireViewById` throws if the inflated layout lacks any of these three ids.
        contact1View = requireViewById(R.id.contact1)
        contact2View = requireViewById(R.id.contact2)
        additionalCounter = requireViewById(R.id.additional_counter)
        // At this point `participants` is empty, so both contacts and the counter start out
        // `GONE`.
        updateViews()
    }

    /**
     * Shows up to two contacts plus a counter for the rest. For example, 5 participants show both
     * contacts and a counter of "3". Unused contact slots get MibevoParticipant.EMPTY, so they do not
     * keep an earlier source.
     */
    fun updateViews() {
        contact1View.apply {
            visibility = if (participants.isEmpty()) View.GONE else View.VISIBLE
            setSource(participants.getOrNull(0) ?: MibevoParticipant.EMPTY)
        }
        contact2View.apply {
            visibility = if (participants.size < 2) View.GONE else View.VISIBLE
            setSource(participants.getOrNull(1) ?: MibevoParticipant.EMPTY)
        }
        additionalCounter.apply {
            visibility = if (participants.size < 3) View.GONE else View.VISIBLE
            // The text is set even when the counter is hidden. With 1 participant the argument is
            // "-1", but the view is `GONE` in that case.
            text = context.getString(R.string.CONFERENCE__participants_view_additional_count_of_participants, (participants.size - 2).toString())
        }
    }
}

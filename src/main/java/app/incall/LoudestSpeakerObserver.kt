/*
 * Builds the header text for the loudest speaker: a dimmed "prefix: " label, then, when the
 * participant has an id, their name in white. The value is cast to MibevoParticipant, so other
 * types throw ClassCastException.
 */
package app.incall

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.Observer
import com.mibevo.neomobile.R
import app.binding.InCallBinding
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import app.mibevo.MibevoParticipant

class LoudestSpeakerObserver<T>(
        private val fragment: InCallFragment,
        private val binding: InCallBinding
) : Observer<T> {
    override fun onChanged(t: T) {
        val participant = t as MibevoParticipant
        val loudestSpeakerLabel = binding.headerText
        val loudestSpeakerPrefix = SpannableStringBuilder()
        val prefixSpan = ForegroundColorSpan(fragment.requireContext().getColor(R.color.colorWhiteAlphaCC))
        // The builder is empty here, so the prefix span starts at 0.
        val prefixStart = loudestSpeakerPrefix.length
        loudestSpeakerPrefix.append(fragment.getString(R.string.INCALL__loudest_speaker_panel_prefix)).append(": ")
        loudestSpeakerPrefix.setSpan(prefixSpan, prefixStart, loudestSpeakerPrefix.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without an id, only the prefix is shown.
        if (participant.hasId()) {
            val nameSpan = ForegroundColorSpan(fragment.requireContext().getColor(R.color.colorWhite))
            val nameStart = loudestSpeakerPrefix.length
            loudestSpeakerPrefix.append(participant.name)
            loudestSpeakerPrefix.setSpan(nameSpan, nameStart, loudestSpeakerPrefix.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // SpannedString makes an immutable copy of the built text and its spans for the label.
        loudestSpeakerLabel.text = SpannedString(loudestSpeakerPrefix)
    }
}

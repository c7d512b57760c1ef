/*
 * Caps the binding's text input at each observed length, replacing all of its input filters.
 */
package app.moderation2

import android.text.InputFilter
import androidx.lifecycle.Observer
import app.binding.TextEntryBinding

class PinLengthObserver(private val binding: TextEntryBinding) :
	Observer<Int> {
	override fun onChanged(value: Int) {
		binding.textInput.filters = arrayOf(InputFilter.LengthFilter(value))
	}
}

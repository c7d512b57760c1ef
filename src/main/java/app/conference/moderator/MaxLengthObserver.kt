/*
 * Applies each observed integer as the input field's maximum length, dropping any filters the
 * field had before.
 */
package app.conference.moderator

import android.text.InputFilter
import androidx.lifecycle.Observer
import app.binding.EditTextBinding
class MaxLengthObserver(private val binding: EditTextBinding) : Observer<Int> {
    override fun onChanged(t: Int) {
        binding.inputField.filters = arrayOf(InputFilter.LengthFilter(t))
    }
}

/*
 * Caps the input field's length at each emitted Int and drops any other input filters the field
 * had.
 */
package app.moderation2

import android.text.InputFilter
import androidx.lifecycle.Observer
import app.binding.InputBinding2

class InputLengthObserver(private val binding: InputBinding2) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // A non-Int emission makes the cast throw ClassCastException.
        binding.inputField.filters = arrayOf(InputFilter.LengthFilter(value as Int))
    }

}

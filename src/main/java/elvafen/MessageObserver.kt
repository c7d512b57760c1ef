/*
 * Shows a TosRequest in the form's error view, with LinkMovementMethod so links in the message
 * respond to taps.
 */
package elvafen

import android.text.method.LinkMovementMethod
import androidx.lifecycle.Observer
import tos.TosRequest
import app.binding.FormBaseBinding
class MessageObserver<T>(private val binding: FormBaseBinding): Observer<T> {
    override fun onChanged(value: T) {
        binding.errorView.movementMethod = LinkMovementMethod.getInstance()
        binding.formItem = value as TosRequest
    }
}

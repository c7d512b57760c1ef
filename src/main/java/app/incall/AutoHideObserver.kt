/*
 * Reacts to a Boolean value: true disables jump bar auto-hide and forces it visible, while false
 * only re-enables auto-hide and leaves visibility unchanged.
 */
package app.incall

import androidx.lifecycle.Observer
import app.binding.InCallBinding
import com.mibevo.neomobile.ui.conference.in_call.jump_bar.JumpBarLayout

internal class AutoHideObserver<T>(private val binding: InCallBinding) : Observer<T> {
    override fun onChanged(it: T) {
        (it as Boolean).also { value ->
            binding.jumpBar.autoHideEnabled = !value
            if (value) {
                binding.jumpBar.visibilityMode = JumpBarLayout.JumpBarVisibility.Visible
            }
        }
    }
}

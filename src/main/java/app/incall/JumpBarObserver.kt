/*
 * Maps the jump bar display state onto the view model's pinned flag, then has it recompute secure
 * status.
 */
package app.incall

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import com.mibevo.neomobile.ui.conference.in_call.jump_bar.JumpBarLayout

class JumpBarObserver<T>(private val fragment: InCallFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // True only for states after ShowPinned; ShowPinned itself gives false.
        fragment.viewModel.pinned.value = t as JumpBarLayout.DisplayState > JumpBarLayout.DisplayState.ShowPinned
        fragment.viewModel.updateSecureStatus()
    }
}

/*
 * When kind is 7, each PairingState the observer receives is mapped onto three LiveData of the
 * details view model; any other kind leaves the value unused. The when that picks the text is an
 * expression passed as an argument, so it has to cover every PairingState.
 */
package app.ui.base

import androidx.lifecycle.Observer
import app.torbevik.PairingState
import app.utils.UiText
import com.mibevo.neomobile.R
import torbevik.TorbevikDetailsViewModel

/** Kind 7: shows the Tyto device's pairing state (icon, status text, progress) on its details card. */
class ViewModelObserver(private val target: TorbevikDetailsViewModel, private val kind: Int) : Observer<PairingState> {
    override fun onChanged(value: PairingState) {
        when (kind) {
            7 -> {
                // loading is true only while the state is Checking.
                target.loading.value = value == PairingState.Checking
                // stepIndex receives a drawable resource id: the paired icon for Paired, 0 for
                // every other state.
                target.stepIndex.value = if (value == PairingState.Paired) R.drawable.ic_tyto_paired else 0
                target.statusText.value = UiText.fromResource(
                    when (value) {
                        PairingState.Checking -> R.string.TORBEVIK__processing
                        PairingState.Paired -> R.string.TORBEVIK__device_paired
                        PairingState.Undefined -> R.string.TORBEVIK__failed_to_update_device_state
                        // Initial and Unpaired both prompt the user to pair.
                        PairingState.Initial, PairingState.Unpaired -> R.string.TORBEVIK__pair_device
                    }
                )
            }
        }
    }
}

/*
 * Binds the button bar layout to a Koin-provided lobby view model and routes countdown emissions
 * to BackgroundBinder, which redraws the divider.
 */
package lobby

import android.os.Bundle
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import app.binding.ButtonBarBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment for the in-call lobby; shows the lobby countdown as the divider background.
 */
class LobbyRoomFragment : BaseBindingFragment<ButtonBarBinding>(
    "LobbyRoomFragment",
    ButtonBarBinding::inflate
) {

    private val viewModel: LobbyRoomViewModel by viewModel()

    override fun onViewBound(binding: ButtonBarBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        // Tied to viewLifecycleOwner so observation stops with the view and each rebound view gets
        // its own BackgroundBinder.
        viewModel.countDown.observe(viewLifecycleOwner, BackgroundBinder(binding))
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "LobbyRoomFragment"
    }
}

/*
 * Turns ShowMenu events from the view model into a settings popup anchored to the form's image
 * view. Item clicks go to MenuItemClickListener, and the fragment keeps the popup so it can
 * dismiss it when its view is destroyed.
 */
package elvafen

import android.view.Gravity
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer
import auth.MenuItemClickListener
import com.mibevo.neomobile.R
import app.binding.FormBaseBinding
class MenuObserver<T>(private val fragment: ElvaFenFragment, private val binding: FormBaseBinding) : Observer<T> {
    override fun onChanged(value: T) {
        // The cast throws ClassCastException for a value that is not a MenuState; any MenuState
        // other than ShowMenu has no effect.
        when (val state = value as ElvaFenViewModel.MenuState) {
            is ElvaFenViewModel.MenuState.ShowMenu -> {
                // Settings popup anchored to the guest menu button
                val popup = PopupMenu(fragment.requireContext(), binding.imageView, Gravity.NO_GRAVITY)
                popup.inflate(R.menu.settings_menu)
                popup.setOnMenuItemClickListener(MenuItemClickListener(fragment, 1))
                // Hides the integrations item unless the session was configured when the menu was
                // requested.
                popup.menu.findItem(R.id.settings_integrations).isVisible = state.integrationsAvailable
                popup.show()
                fragment.menuPopup = popup
            }
        }
    }
}

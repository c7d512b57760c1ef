package app.ui.guestend

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.FGuestEndSessionLobbyBinding

/**
 * Passed to the base fragment as its inflate function; arguments go to the binding unchanged.
 */
object LobbyBindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, FGuestEndSessionLobbyBinding> {
	override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FGuestEndSessionLobbyBinding {
		return FGuestEndSessionLobbyBinding.inflate(inflater, parent, attachToParent)
	}
}

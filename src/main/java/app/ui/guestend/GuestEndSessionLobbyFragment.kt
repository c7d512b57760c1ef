package app.ui.guestend

import android.view.Gravity
import app.ui.base.BaseBindingFragment
import app.binding.ImageProgressBinding2
import l2.h_2
import app.utils.LogTagged

class GuestEndSessionLobbyFragment: BaseBindingFragment<ImageProgressBinding2>("GuestEndSessionLobbyFragment", LobbyBindingInflater) {
	companion object: LogTagged {
		override val logTag: String
			get() = "GuestEndSessionLobbyFragment"
	}

	/**
	 * Transitions are set in init so they are in place before the fragment is first shown.
	 */
	init {
		val slideRight = h_2(Gravity.END)
		enterTransition = slideRight

		val fade = l2.b_2()
		exitTransition = fade
	}
}

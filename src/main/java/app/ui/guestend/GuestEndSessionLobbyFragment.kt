/*
 * Fragment showing the ImageProgressBinding2 layout through LobbyBindingInflater; it slides in
 * from the end edge and fades out.
 */
package app.ui.guestend

import android.view.Gravity
import app.ui.base.BaseBindingFragment
import androidx.transition.Slide
import app.binding.ImageProgressBinding2
import app.utils.LogTagged
import androidx.transition.Fade

class GuestEndSessionLobbyFragment: BaseBindingFragment<ImageProgressBinding2>("GuestEndSessionLobbyFragment", LobbyBindingInflater) {
	companion object: LogTagged {
		override val logTag: String
			get() = "GuestEndSessionLobbyFragment"
	}

	init {
		// END follows layout direction: right in left-to-right locales, left in right-to-left
		// ones.
		val slideRight = Slide(Gravity.END)
		enterTransition = slideRight

		val fade = Fade()
		exitTransition = fade
	}
}

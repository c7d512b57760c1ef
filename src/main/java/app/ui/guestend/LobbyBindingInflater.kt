/*
 * Stateless factory that the fragment base class calls to inflate ImageProgressBinding2.
 */
package app.ui.guestend

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ImageProgressBinding2
object LobbyBindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, ImageProgressBinding2> {
	override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImageProgressBinding2 {
		// attachToParent passes through unchanged.
		return ImageProgressBinding2.inflate(inflater, parent, attachToParent)
	}
}

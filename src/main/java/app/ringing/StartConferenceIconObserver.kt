/*
 * When the value is true, shows the fragment's countdown drawable as the secondary button's left
 * icon, sized by its intrinsic bounds. When the value is false, it removes the icon.
 */
package app.ringing

import android.graphics.drawable.Drawable
import androidx.lifecycle.Observer
import app.binding.FRingingBinding

class StartConferenceIconObserver(
    private val fragment: RingingFragment,
    private val binding: FRingingBinding,
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        val drawable: Drawable? = if (value) fragment.countdownDrawable else null

        binding.secondaryButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }
}

package app.moderation2

import android.widget.Button
import androidx.lifecycle.Observer

/**
 * Mirrors each Boolean emission into the button's enabled flag.
 */
class ButtonEnabledObserver(private val button: Button) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        button.isEnabled = t
    }
}

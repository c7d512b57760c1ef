/*
 * Keeps a button's enabled flag in step with a Boolean LiveData, observing it only while the
 * button's view is attached to a window.
 */
package app.moderation2

import android.view.View
import android.widget.Button
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class EnabledButtonBinder(
	private val source: LiveData<Boolean>,
	private val button: Button
) : Observer<Boolean>, View.OnAttachStateChangeListener {
	override fun onChanged(b: Boolean) {
		button.isEnabled = b
	}

	override fun onViewAttachedToWindow(v: View) {
		source.observeForever(this)
	}

	override fun onViewDetachedFromWindow(v: View) {
		source.removeObserver(this)
	}
}

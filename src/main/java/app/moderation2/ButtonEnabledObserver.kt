package app.moderation2

import android.view.View
import android.widget.Button
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Mirrors each Boolean emission into the button's enabled flag; built with a LiveData it observes
 * that LiveData only while the button is attached.
 */
class ButtonEnabledObserver(private val liveData: LiveData<Boolean>?, private val button: Button) : Observer<Any?>,
    View.OnAttachStateChangeListener {

    constructor(button: Button) : this(null, button)

    override fun onChanged(value: Any?) {
        button.isEnabled = value as Boolean
    }

    override fun onViewAttachedToWindow(v: View) {
        // This delivers the current value at once, so the button updates on attach.
        liveData?.observeForever(this)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Once detached, the LiveData no longer holds the button.
        liveData?.removeObserver(this)
    }
}

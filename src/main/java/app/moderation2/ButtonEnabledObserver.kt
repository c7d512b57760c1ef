package app.moderation2

import android.view.View
import android.widget.Button
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class ButtonEnabledObserver(private val liveData: LiveData<Boolean>, private val button: Button) : Observer<Any?>,
    View.OnAttachStateChangeListener {

    override fun onChanged(value: Any?) {
        button.isEnabled = value as Boolean
    }

    override fun onViewAttachedToWindow(v: View) {
        // This delivers the current value at once, so the button updates on attach.
        liveData.observeForever(this)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Once detached, the LiveData no longer holds the button.
        liveData.removeObserver(this)
    }
}

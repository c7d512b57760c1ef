/*
 * Keeps an accept and reject button pair in sync with a boolean LiveData while a view is attached.
 * Attaching subscribes with observeForever, detaching unsubscribes, and each value enables one
 * button and dims the other.
 */
package tos

import android.view.View
import android.widget.Button
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class TosButtonBinder(
    val source: LiveData<Boolean>,
    val acceptButton: Button,
    val rejectButton: Button
) : Observer<Boolean>, View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        source.observeForever(this)
    }

    /**
     * Without this, the lifecycle-free observer would outlive the detached view.
     */
    override fun onViewDetachedFromWindow(v: View) {
        source.removeObserver(this)
    }

    // Only one of the two buttons is active; the inactive one is dimmed.
    override fun onChanged(value: Boolean) {
        acceptButton.isEnabled = value
        acceptButton.alpha = if (value) 1.0f else 0.4f
        rejectButton.isEnabled = !value
        rejectButton.alpha = if (value) 0.4f else 1.0f
    }
}

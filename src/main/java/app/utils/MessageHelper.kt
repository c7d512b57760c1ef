/*
 * Resolves each text against the Context injected by Koin and shows it as a toast. Messages use
 * the short duration and errors the long one. Every overload ends up in show.
 */
package app.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Shows short user messages and longer error messages as toasts over the application context.
 */
object MessageHelper : KoinComponent {
    /**
     * The context is injected lazily, on first use.
     */
    private val context: Context by inject()

    fun showMessage(text: UiText) = show(text.resolve(context), Toast.LENGTH_SHORT)

    fun showMessage(@StringRes resId: Int) = showMessage(UiText.fromResource(resId))

    fun showMessage(text: String) = show(text, Toast.LENGTH_SHORT)

    fun showError(text: UiText) = show(text.resolve(context), Toast.LENGTH_LONG)

    fun showError(@StringRes resId: Int) = showError(UiText.fromResource(resId))

    private fun show(text: String, duration: Int) {
        // show must be called on the main thread.
        Toast.makeText(context, text, duration).show()
    }
}

package app.extensions

import android.os.Build
import android.widget.TextView
import androidx.core.view.isVisible

/**
 * Shows the hint about the system's camera/microphone privacy indicator only where the system
 * draws one (Android 12 and later).
 */
fun TextView.setupIndicator() {
    isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}

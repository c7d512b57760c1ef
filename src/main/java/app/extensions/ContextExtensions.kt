@file:JvmName("ContextExtensions")

package app.extensions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.mibevo.neomobile.R
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Each collector registers its own receiver, so every collection gets its own registration.
 */
fun Context.trackBroadcasts(action: String): Flow<Intent> {
    val filter = IntentFilter(action)
    return callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // trySend never suspends; if the channel buffer is full the intent is dropped
                // rather than blocking onReceive.
                trySend(intent)
            }
        }
        // On Android 13 and later the receiver is not exported to other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
        // The receiver stays registered until the collector cancels, then it is unregistered.
        awaitClose { unregisterReceiver(receiver) }
    }
}

// Convert a Color resource int at form R.color.red to Hex Color string
fun Context.toHexColor(color: Int): String =
    "#%06x".format(ContextCompat.getColor(this, color) and 0xffffff)

//Get the default display
fun getDisplay(context: Context): Display? {
    // WindowManager.defaultDisplay is deprecated from API 30, so DisplayManager is used from then
    // on.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        ContextCompat.getSystemService(context, WindowManager::class.java)?.defaultDisplay
    } else {
        ContextCompat.getSystemService(context, DisplayManager::class.java)?.getDisplay(Display.DEFAULT_DISPLAY)
    }
}

//Get device screen size; null when no display is available
fun Context.getScreenSize(point: Point): Unit? =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // The real size includes system bars; the result is null when there is no display or
            // WindowManager.
            getDisplay(this)?.getRealSize(point)
        } else {
            // From API 31 the result is never null: a missing WindowManager gives an empty Rect,
            // so point becomes 0 x 0.
            val rect =
                ContextCompat.getSystemService(this, WindowManager::class.java)?.maximumWindowMetrics?.bounds
                    ?: Rect()
            point.set(rect.width(), rect.height())
        }

//Reads the screen_720 resource flag
fun Context.isScreen720() =
    resources.getBoolean(R.bool.screen_720)

//Create a dialog builder with AlertDialogStyle
fun Context.createAlertDialogBuilder(): MaterialAlertDialogBuilder {
    return MaterialAlertDialogBuilder(this,
        R.style.AlertDialogStyle
    )
}

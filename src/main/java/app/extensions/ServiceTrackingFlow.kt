/*
 * Keeps a service bound for as long as the flow is collected. It emits the binder on connect and
 * null on disconnect, and unbinds when collection stops.
 */
package app.extensions

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

fun Context.trackService(intent: Intent) = callbackFlow<IBinder?> {
    val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            trySend(binder)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            trySend(null)
        }
    }
    // BIND_AUTO_CREATE creates the service on demand. The bind result is not checked, so if
    // binding fails the flow emits nothing.
    bindService(intent, connection, Context.BIND_AUTO_CREATE)

    awaitClose { unbindService(connection) }
}

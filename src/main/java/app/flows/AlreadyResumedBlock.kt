/*
 * Callback that logs an error under the SuspendQueue tag, with the current thread name and a stack
 * trace captured where it runs.
 */
package app.flows

import android.util.Log
import app.utils.LogLevel2
import app.logging.Logger2

object AlreadyResumedBlock: ()->Unit {
    override fun invoke() {
        val e = Exception("Continuation resumed twice, thread name: ${Thread.currentThread().name}")
        Logger2.log(SuspendQueue, LogLevel2.Error, "suspendCoroutine: continuation resumed twice" + '\n' + e.message + '\n' + Log.getStackTraceString(e))
    }
}

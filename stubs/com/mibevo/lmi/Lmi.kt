// Stand-in for the video SDK's com.mibevo.lmi helpers that the tree lacks (no registry serves the
// SDK): the main-thread scheduler, the log levels, the Loggable tag and printLogMessage, which
// writes to the Android log.
package com.mibevo.lmi

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.FutureTask

enum class LogLevel(val priority: Int) {
    Debug(Log.DEBUG),
    Info(Log.INFO),
    Warning(Log.WARN),
    Error(Log.ERROR)
}

fun printLogMessage(level: LogLevel, message: String) {
    Log.println(level.priority, "lmi", message)
}

interface Loggable {
    val logTag: String

    open class Tag(override val logTag: String) : Loggable
}

object Scheduler {
    private val main = Handler(Looper.getMainLooper())

    /** Runs the block now when on the main thread, else posts it there. */
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    /** Runs the block on the main thread and waits for it to finish. */
    fun runOnMainThreadBlocking(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            val task = FutureTask(block, Unit)
            main.post(task)
            task.get()
        }
    }
}

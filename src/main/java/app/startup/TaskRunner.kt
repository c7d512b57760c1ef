/*
 * Runs one of six jobs picked by kind, casting its two untyped fields to what that job expects.
 * Kind 0 completes a coroutine continuation from a finished future; 1 builds a conditional
 * property from a bundle and sends it through the remote client; 2 queues a screen request; 3
 * pushes the current screen to the remote service; 4 installs a newly connected service handle and
 * runs queued work; any other value, including 5, queues a runnable on a measurement handler.
 * Fields paired with the wrong kind fail with ClassCastException when run executes.
 */
package app.startup

import android.os.Bundle
import android.os.RemoteException
import app.callbacks.ScreenCallback
import app.common.ArgumentChecks
import app.shared.ConditionalProperty
import app.shared.ConditionalPropertyClearer
import app.shared.MeasurementHandler
import app.shared.ScreenData
import app.shared.ScreenReporter
import app.shared.ScreenRunnable
import app.shared.ServiceConnectionHolder
import app.shared.ServiceHandle
import app.shared.UserProperty
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import kotlinx.coroutines.CancellableContinuation

/**
 * Runnable that performs one of several tasks, selected by [kind].
 */
internal class TaskRunner(private val taskProperty: Any?, private val msg: Any?, val kind: Int) : Runnable {

    /**
     * Puts the continuation in taskProperty and the future in msg, the reverse of the parameter
     * order, which is how branch 0 reads them.
     */
    constructor(future: Future<*>, continuation: CancellableContinuation<*>) : this(
        continuation,
        future,
        0
    )

    /**
     * Kind 5 has no branch of its own and lands in else, which reads the runnable from
     * taskProperty and the handler from msg.
     */
    constructor(handler: MeasurementHandler, runnable: Runnable) : this(runnable, handler, 5)

    override fun run() {
        when (kind) {
            0 -> {
                val future = msg as Future<*>
                val continuation = taskProperty as CancellableContinuation<Any?>
                // A cancelled future cancels the continuation with no cause instead of reading a
                // result.
                if (future.isCancelled) {
                    continuation.cancel(null)
                } else {
                    try {
                        continuation.resumeWith(Result.success(getFutureResult(future)))
                    } catch (e: ExecutionException) {
                        // ExecutionException is unwrapped so the continuation fails with the
                        // task's own exception; one without a cause raises NullPointerException
                        // here instead of resuming.
                        val cause = e.cause ?: throw NullPointerException()
                        continuation.resumeWith(Result.failure(cause))
                    }
                }
            }
            1 -> {
                (taskProperty as ConditionalPropertyClearer).let { clearer ->
                    clearer.checkOnWorkerThread()
                    clearer.checkActive()
                    // A null bundle throws NullPointerException with the message "null reference";
                    // the name key is then checked with checkNotEmpty.
                    val bundle: Bundle = Objects.requireNonNull(msg as Bundle?, "null reference")
                    val name = bundle.getString("name")
                    ArgumentChecks.checkNotEmpty(name)

                    // When measurement is disabled only a debug line is written and nothing is
                    // sent.
                    return if (!clearer.service.isEnabled()) {
                        clearer.service.logger().debug.log(
                            "Conditional property not cleared since app measurement is disabled")
                    } else {
                        // The property takes only the bundle's name; its other arguments are
                        // fixed.
                        val property = UserProperty(
                            name,
                            0L,
                            null,
                            ""
                        )
                        // If the expired event cannot be built, IllegalArgumentException ends the
                        // task silently without sending anything.
                        val expiredEvent = try {
                        (clearer.service.eventFactory()).createEvent(
                            bundle.getString("app_id"),
                            bundle.getString("expired_event_name"),
                            bundle.getBundle("expired_event_params"),
                            "",
                            bundle.getLong("creation_timestamp"),
                            true,
                            true
                        )
                        } catch (e: IllegalArgumentException) {
                            return
                        }
                        // Values come straight from the bundle; an absent long key reads as 0 and
                        // an absent boolean as false, so a bundle holding only a name yields zero
                        // timestamps and an inactive property.
                        val conditionalProperty = ConditionalProperty(
                            bundle.getString("app_id"),
                            "", property,
                            bundle.getLong("creation_timestamp"),
                            bundle.getBoolean("active"),
                            bundle.getString("trigger_event_name"),
                            null,
                            bundle.getLong("trigger_timeout"),
                            null,
                            bundle.getLong("time_to_live"),
                            expiredEvent
                        )
                        clearer.service.remoteClient().sendConditionalProperty(conditionalProperty)
                    }
                }
            }
            2 -> {
                val reporter = (taskProperty as AppMeasurementDynamiteService).a.remoteClient()
                val callback = msg as ScreenCallback?
                reporter.checkOnWorkerThread()
                reporter.checkActive()

                val request = (reporter.buildRequest(false))
                // The callback may be null and is passed through unchanged inside the
                // ScreenRunnable.
                reporter.runOnService(ScreenRunnable(reporter, request, callback, 1))
            }
            4 -> {
                val holder = taskProperty as ServiceConnectionHolder
                synchronized(holder) {
                    // connecting is reset under the holder's lock before the connected check, so
                    // it ends false on every path through this branch.
                    holder.connecting = false
                    if (holder.reporter.isConnected()) {
                        // Already connected: the new handle is dropped and nothing else changes.
                        return
                    }
                    holder.reporter.service.logger().verbose.log("Connected to remote service")
                    (holder.reporter).let {
                        val service = msg as ServiceHandle?
                        it.checkOnWorkerThread()
                        // A null handle throws NullPointerException with "null reference" before
                        // anything is marked active.
                        it.remoteService = Objects.requireNonNull(service, "null reference")
                        it.markActive()
                        // Queued work runs only after the handle is stored and the reporter is
                        // marked active.
                        it.runPending()
                    }
                }
            }
            3 -> {
                taskProperty as ScreenReporter
                val remoteService = taskProperty.remoteService
                // Without a remote service an error is logged and the screen is not sent.
                if (remoteService == null) {
                    return taskProperty.service.logger().error.log(
                        "Failed to send current screen to service")
                }
                try {
                    val screen = msg as ScreenData?
                    if (screen == null) {
                        // Missing screen data is sent as id 0 with null name and class, still
                        // tagged with this package name.
                        remoteService.setCurrentScreen(
                            0L, null, null, taskProperty.service.context.packageName)
                    } else {
                        remoteService.setCurrentScreen(
                            screen.screenId,
                            screen.screenName,
                            screen.screenClass,
                            taskProperty.service.context.packageName)
                    }
                    (taskProperty as ScreenReporter).markActive()
                } catch (e: RemoteException) {
                    (taskProperty).service.logger().error.logWithArg(
                        "Failed to send current screen to the service", e)
                }
            }
            else -> {
                (msg as MeasurementHandler).ensureInitialized()
                // Both fields are cast again after ensureInitialized; this branch serves kind 5
                // and any other unlisted kind.
                val handler = msg as MeasurementHandler
                val runnable = taskProperty as Runnable
                // The thread check comes before pendingTasks is touched.
                handler.scheduler().checkOnThread()
                // The pending list is created on first use.
                if (handler.pendingTasks == null) {
                    handler.pendingTasks = ArrayList()
                }
                // The runnable is queued first, then the handler is asked to run its pending
                // tasks.
                handler.pendingTasks.add(runnable)
                (msg as MeasurementHandler).runPendingTasks()
            }
        }
    }
}

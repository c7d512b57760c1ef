/*
 * Completion callback that cancels the wrapped future without interrupting a running task, for any
 * cause including null.
 */
package app.startup

import java.util.concurrent.Future

internal class CancelOnFailure(private val future: Future<*>) : (Throwable?) -> Unit {
    override operator fun invoke(cause: Throwable?) {
        future.cancel(false)
    }
}

package app.externalrequest

import android.net.Uri
import app.logging.log
import app.utils.LogLevel2
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DynamicLinkSuccessHandler<TResult>(val continuation: CancellableContinuation<Uri>) : a7.e_2<TResult> {
    override fun a(result: TResult) {
        val pendingDynamicLinkData = result as k9.b_2?
        val uri = pendingDynamicLinkData?.a?.t?.let { Uri.parse(it) }

        log(ExternalRequestManager, LogLevel2.Debug, "fetchDynamicLink: uri = $uri")

        // A null result, or a null at any step on the way to the link string, fails the waiting
        // caller instead of resuming it.
        if (uri != null) {
            continuation.resume(uri)
        } else {
            continuation.resumeWithException(Exception("Dynamic link not found"))
        }
    }
}

/*
 * Resumes a waiting coroutine with the link from a pending dynamic link result, or fails it when
 * no link is available.
 */
package app.externalrequest

import android.net.Uri
import app.logging.log
import app.utils.LogLevel2
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DynamicLinkSuccessHandler<TResult>(val continuation: CancellableContinuation<Uri>) : OnSuccessListener<TResult> {
    override fun onSuccess(result: TResult) {
        // The cast accepts a null result. A null data object and a missing link both end in the
        // exception branch below.
        val pendingDynamicLinkData = result as PendingDynamicLinkData?
        val uri = pendingDynamicLinkData?.link

        log(ExternalRequestManager, LogLevel2.Debug, "fetchDynamicLink: uri = $uri")

        if (uri != null) {
            continuation.resume(uri)
        } else {
            continuation.resumeWithException(Exception("Dynamic link not found"))
        }
    }
}

/*
 * Bridges a failed Play services task into a suspended coroutine. It logs the exception message
 * and stack trace, then resumes the continuation with an IOException, so the awaiting caller
 * always sees the same error type.
 */
package app.externalrequest

import android.net.Uri
import android.util.Log
import app.logging.log
import app.utils.LogLevel2
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import java.io.IOException
import kotlin.coroutines.resumeWithException

internal class DynamicLinkFailureHandler(val continuation: CancellableContinuation<Uri>) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        log(
            ExternalRequestManager, LogLevel2.Error,
            "fetchDynamicLink: failed to get dynamic link" +
                    '\n' + exception.message + '\n' + Log.getStackTraceString(
                exception
            )
        )

        continuation.resumeWithException(IOException("Dynamic link not found"))
    }
}

package app.util

import app.utils.ProgressLiveData
import com.mibevo.neomobile.ui.utils.AutoProgress
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Small helpers that callers across the app reach through one object.
 */
object GeneralUtils {
    /** A scope on the dispatcher whose jobs fail independently of each other. */
    @JvmStatic
    fun createScopeWithDefaults(dispatcher: CoroutineDispatcher): CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatcher)

    @JvmStatic
    @JvmOverloads
    fun cancelScope(scope: CoroutineScope, cause: Throwable? = null) =
        scope.cancel(cause?.let { it as? CancellationException ?: CancellationException(it.message).apply { initCause(it) } })

    /** Shows the progress while the info says an operation runs, with the info's description. */
    @JvmStatic
    fun applyProgressInfo(progress: AutoProgress, info: ProgressLiveData.ProgressInfo?) {
        if (info == null) return
        if (info.description != 0) progress.descriptionResId = info.description
        progress.enabled = info.inProgress
    }

    @JvmStatic
    fun applyProgressTo(progress: AutoProgress, info: ProgressLiveData.ProgressInfo?) =
        applyProgressInfo(progress, info)

    @JvmStatic
    fun maxFloat(a: Float, b: Float): Float = maxOf(a, b)

    @JvmStatic
    fun maxLong(a: Long, b: Long): Long = maxOf(a, b)
}

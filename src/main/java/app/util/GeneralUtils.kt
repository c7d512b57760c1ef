package app.util

import app.utils.ProgressLiveData
import com.mibevo.neomobile.ui.utils.AutoProgress
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * The members that the app's callers use of the first commit's GeneralUtils.java, with its
 * behaviour. That file stays out of the build: most of it is copied kotlin-reflect and coroutines
 * internals that no public API offers.
 */
object GeneralUtils {
    /** A scope on the context, with a Job added when the context has none. */
    @JvmStatic
    fun createScopeWithDefaults(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** Throws IllegalStateException for a scope without a Job. */
    @JvmStatic
    @JvmOverloads
    fun cancelScope(scope: CoroutineScope, cause: CancellationException? = null) = scope.cancel(cause)

    /** Progress shown while the info says an operation runs; a description of 0 means the default. */
    @JvmStatic
    fun applyProgressInfo(progress: AutoProgress, info: ProgressLiveData.ProgressInfo?) {
        if (info == null) return
        progress.enabled = info.inProgress
        progress.descriptionResId = if (info.description == 0) progress.textResId else info.description
    }

    @JvmStatic
    fun applyProgressTo(progress: AutoProgress, info: ProgressLiveData.ProgressInfo?) =
        applyProgressInfo(progress, info)

    /** A lower bound: value is raised to minimum, never lowered. */
    @JvmStatic
    fun maxFloat(value: Float, minimum: Float): Float = if (value < minimum) minimum else value

    @JvmStatic
    fun maxLong(value: Long, minimum: Long): Long = if (value >= minimum) value else minimum
}

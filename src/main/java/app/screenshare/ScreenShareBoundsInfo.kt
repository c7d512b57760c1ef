/*
 * Computes where a screen share may be placed beside the foreground activity's window and whether
 * that window counts as split screen, and can emit fresh results as things change. track() merges
 * change signals for the current resumed activity into one conflated channel. Each signal, after
 * throttleLatest(200), calls fromActivity(null), which reads the screen, the visible area and the
 * activity's decor view. Results are immutable values compared by content.
 */
package app.screenshare

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.extensions.trackAttachedState
import app.extensions.getDisplay
import app.extensions.getScreenSize
import app.extensions.trackGlobalLayout
import app.extensions.toFlow
import app.extensions.trackBroadcasts
import app.flows.ThrottleLatestOperator.throttleLatest
import app.util.ViewUtils
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ScreenShareBoundsInfo(
    val splitScreen: Boolean,
    val activityVisible: Boolean,
    val screenShareBounds: Rect
) {
    companion object {
        val EMPTY = ScreenShareBoundsInfo(false, false, Rect())

        fun track(): Flow<ScreenShareBoundsInfo> = flow {
            coroutineScope {
                // Conflated, so a burst of layout or broadcast events collapses into one pending
                // signal and send never suspends.
                val trigger = Channel<Unit>(Channel.CONFLATED)
                launch {
                    // collectLatest cancels the previous activity's merged watchers whenever the
                    // resumed list changes, so only the first resumed activity's view is watched.
                    ViewUtils.getAppContext().resumedActivities
                        .toFlow()
                        .map { it.firstOrNull() }
                        .collectLatest { activity ->
                            val list = arrayListOf<Flow<Any>>()

                            activity?.let { activity ->
                                val view = activity.window.decorView
                                // Each emission of the attach state restarts global-layout
                                // tracking on the decor view via flatMapLatest; the conflated
                                // buffer keeps only the latest attach state.
                                list += view
                                    .trackAttachedState()
                                    .buffer(Channel.CONFLATED)
                                    .flatMapLatest { view.trackGlobalLayout() }
                            }
                            // One immediate signal per resumed-list change, even when no activity
                            // is resumed and no other source fires.
                            list += flowOf(Unit)
                            list += ViewUtils.getAppContext().trackBroadcasts(Intent.ACTION_CONFIGURATION_CHANGED)

                            // flattenMerge collects every source concurrently and turns any
                            // emission into a trigger.
                            list.asFlow()
                                .flattenMerge()
                                .collect { trigger.send(Unit) }
                        }
                }
                // Primes the channel so the first result is emitted before any event arrives.
                trigger.trySend(Unit)
                // The signal carries no data; each one recomputes from the current state.
                emitAll(trigger.consumeAsFlow().throttleLatest(200).map { fromActivity(null) })
            }
        }

        fun fromActivity(activity: Activity?): ScreenShareBoundsInfo {
            val screenSize = Point()
            ViewUtils.getAppContext().getScreenSize(screenSize)

            val systemVisibleScrenSize = Point()
            val appContext = ViewUtils.getAppContext()
            // The visible area comes from the display size before Android S and from the current
            // window metrics bounds after; if neither is available it stays 0 by 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                val display = getDisplay(appContext)
                display?.getSize(systemVisibleScrenSize)
            } else {
                val currentWindowMetrics = ContextCompat.getSystemService(appContext, WindowManager::class.java)?.currentWindowMetrics
                val rect = currentWindowMetrics?.bounds ?: Rect()
                systemVisibleScrenSize.set(rect.width(), rect.height())
            }

            // A null argument falls back to the first currently resumed activity.
            val targetActivity = activity ?: ViewUtils.getAppContext().resumedActivities.value.orEmpty().firstOrNull()
            if (targetActivity == null) {
                //No activity
                return ScreenShareBoundsInfo(false, false, Rect(0, 0, screenSize.x, screenSize.y))
            }
            val rootView = targetActivity.window.decorView
            val windowPosition = IntArray(2)
            rootView.getLocationOnScreen(windowPosition)
            // Picture-in-picture also reports multi-window mode, so it is excluded here.
            var splitScreen = targetActivity.isInMultiWindowMode && !targetActivity.isInPictureInPictureMode
            val windowRect =
                Rect(
                    windowPosition[0],
                    windowPosition[1],
                    windowPosition[0] + rootView.width,
                    windowPosition[1] + rootView.height
                )
            // Split screen is cleared only when all four checks differ: width and height against
            // the screen, and right and bottom edges against the visible area.
            if (rootView.width != screenSize.x
                && rootView.height != screenSize.y
                && windowRect.right != systemVisibleScrenSize.x
                && windowRect.bottom != systemVisibleScrenSize.y
            ) {
                //Window does not match screen size or system visible area, so it is not treated as split screen
                splitScreen = false
            }

            val screenshareBounds = Rect()
            // A window narrower than the screen gets the wider side strip. For a 1080 by 2340
            // screen and a window from x 0 to 540: 0 < 1080 - 540, so the bounds are (540, 0,
            // 1080, 2340).
            if (rootView.width != screenSize.x) {
                if (windowRect.left < screenSize.x - windowRect.right) {
                    screenshareBounds.set(windowRect.right, 0, screenSize.x, screenSize.y)
                } else {
                    screenshareBounds.set(0, 0, windowRect.left, screenSize.y)
                }
            } else {
                // A full-width window gets the taller strip above or below. With the window from y
                // 0 to 1170 on a 2340-high screen, the bounds are (0, 1170, 1080, 2340).
                if (windowRect.top < screenSize.y - windowRect.bottom) {
                    screenshareBounds.set(0, windowRect.bottom, screenSize.x, screenSize.y)
                } else {
                    screenshareBounds.set(0, 0, screenSize.x, windowRect.top)
                }
            }
            return ScreenShareBoundsInfo(splitScreen, true, screenshareBounds)
        }
    }

    /**
     * Value equality over all three fields, with the Rect compared by coordinates, so two results
     * computed from the same layout are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenShareBoundsInfo) return false

        if (splitScreen != other.splitScreen) return false
        if (activityVisible != other.activityVisible) return false
        if (screenShareBounds != other.screenShareBounds) return false

        return true
    }

    /**
     * Same fields as equals, so equal values share a hash.
     */
    override fun hashCode(): Int {
        var result = if (splitScreen) 1 else 0
        result = 31 * result + (if (activityVisible) 1 else 0)
        result = 31 * result + screenShareBounds.hashCode()
        return result
    }

    override fun toString(): String {
        return "ScreenShareBoundsInfo(splitScreen=$splitScreen, activityVisible=$activityVisible, screenShareBounds=$screenShareBounds)"
    }
}

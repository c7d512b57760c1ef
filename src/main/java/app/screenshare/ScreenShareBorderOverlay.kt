/*
 * Draws a border around the screen-share region over the full display, showing it only while the
 * tracked state reports the activity visible in split screen. While attached, a coroutine collects
 * ScreenShareBoundsInfo.track(), stores each value in state and toggles visibility. onDraw then
 * maps the stored screen bounds into view coordinates. Detaching cancels the collector.
 */
package app.screenshare

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.hardware.input.InputManager
import android.os.Build
import android.view.WindowInsets
import androidx.core.view.isVisible
import app.extensions.getScreenSize
import app.util.ViewUtils
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.utils.OverlayFrameLayout
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class ScreenShareBorderOverlay : OverlayFrameLayout(ViewUtils.getAppContext()) {
    private val borderDrawable = ContextCompat.getDrawable(context, R.drawable.screen_share_overlay_border) as Drawable
    private var state = ScreenShareBoundsInfo.EMPTY
    private val screenLocation = IntArray(2)

    private var collectJob: Job? = null;

    init {
        setWillNotDraw(false)
        // Not focusable or touchable, laid out over the whole screen
        windowLayoutParams.flags = 33620760

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android S and later, setting the window alpha to the system's maximum obscuring
            // opacity lets touches keep reaching the apps beneath; 0.5 is used if the service is
            // unavailable.
            windowLayoutParams.alpha = ContextCompat.getSystemService(ViewUtils.getAppContext(), InputManager::class.java)
                ?.getMaximumObscuringOpacityForTouch()
                ?: 0.5f
        }
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Insets can move the view on screen, and onDraw takes its offset from that position, so
        // the view is redrawn.
        invalidate()
        return super.onApplyWindowInsets(insets)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Main.immediate keeps the collector on the UI thread, since it changes visibility and
        // layout params.
        collectJob = GlobalScope.launch(Dispatchers.Main.immediate) {
            ScreenShareBoundsInfo.track().collect {
                state = it
                if (!it.activityVisible || !it.splitScreen) {
                    isVisible = false
                } else {
                    isVisible = true

                    val size = Point()
                    context.getScreenSize(size)

                    windowLayoutParams.x = 0
                    windowLayoutParams.y = 0
                    windowLayoutParams.width = size.x
                    windowLayoutParams.height = size.y

                    invalidate()
                    updateOverlay()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the GlobalScope collector, which would otherwise outlive the view.
        collectJob?.cancel();
    }

    override fun onDraw(canvas: Canvas) {
        // The bounds are in screen coordinates, so the view's own screen position is subtracted:
        // for example, left 100 with the view at x 20 draws at 80.
        getLocationOnScreen(screenLocation)
        borderDrawable.setBounds(
            state.screenShareBounds.left - screenLocation[0],
            state.screenShareBounds.top - screenLocation[1],
            state.screenShareBounds.right - screenLocation[0],
            state.screenShareBounds.bottom - screenLocation[1]
        )
        borderDrawable.draw(canvas)
    }
}

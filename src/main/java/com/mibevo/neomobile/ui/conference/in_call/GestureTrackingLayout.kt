/*
 * Gives each touch to the child views first. An event that no child consumes goes to the video
 * viewport and to a gesture detector, and is then reported as consumed. The detector turns a
 * confirmed single tap into a jump bar update and a FECC check, and the end of a double tap into a
 * FECC check. The three public fields are set from outside, and each step is skipped while its
 * field is null.
 */
package com.mibevo.neomobile.ui.conference.in_call

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.mibevo.neomobile.ui.conference.in_call.jump_bar.JumpBarLayout
import app.incall.FillLayout
import app.incall.InCallViewModel
import app.logging.Logger2
import app.utils.LogLevel2

class GestureTrackingLayout(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val gestureDetector = GestureDetector(context, TapListener())
    var jumpBarLayout: JumpBarLayout? = null

    var videoViewPort: FillLayout? = null

    var viewModel: InCallViewModel? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (super.dispatchTouchEvent(ev)) {
            return true
        }
        // forward the event to the video view port
        videoViewPort?.dispatchTouchEvent(ev)

        // detect single and double taps
        gestureDetector.onTouchEvent(ev)

        // Returning true even when the viewport ignores the event keeps the rest of the gesture
        // arriving here, which the detector needs in order to see a tap finish.
        return true
    }

    /**
     * Getting onSingleTapConfirmed instead of onSingleTapUp
     */
    inner class TapListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Fires only after the double-tap timeout passes with no second tap, so a double tap never
         * updates the jump bar.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            jumpBarLayout?.updateStateFromVisibility()

            viewModel?.let {
                Logger2.log(it, LogLevel2.Debug, "checkFecc")
                it.conferenceMediaManager.checkFecc()
            }

            return true
        }

        /**
         * Called for the down, the moves and the up of the second tap. Acting only on ACTION_UP
         * runs the check once per double tap.
         */
        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_UP -> {
                    viewModel?.let {
                        Logger2.log(it, LogLevel2.Debug, "checkFecc")
                        it.conferenceMediaManager.checkFecc()
                    }
                }
            }

            return super.onDoubleTapEvent(e)
        }
    }

}

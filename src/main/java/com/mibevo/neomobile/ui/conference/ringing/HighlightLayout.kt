/*
 * Centres at most one child inside two concentric filled circles. The circles' radius comes from
 * the smaller side of the view. The child is forced to 68% of the view's width and height. Setting
 * either colour triggers a redraw.
 */
package com.mibevo.neomobile.ui.conference.ringing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.mibevo.neomobile.R
import kotlin.math.min
import kotlin.math.roundToInt

class HighlightLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var outerColor: Int
        get() = outerPaint.color
        set(value) {
            outerPaint.color = value
            invalidate()
        }

    var innerColor: Int
        get() = innerPaint.color
        set(value) {
            innerPaint.color = value
            invalidate()
        }

    init {
        outerColor = context.getColor(R.color.colorIncomingCallFirstRing)
        innerColor = context.getColor(R.color.colorIncomingCallSecondRing)
    }

    /**
     * The circles are drawn before `super.dispatchDraw`, so they sit underneath the child. For a
     * 200×100 view, both circles are centred at (100, 50) with an outer radius of 50 and an inner
     * radius of about 42.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val halfSide = min(width, height) / 2f

        canvas.drawCircle(cx, cy, halfSide, outerPaint)
        canvas.drawCircle(cx, cy, halfSide * 0.84000003f, innerPaint)

        super.dispatchDraw(canvas)
    }

    /**
     * The child is measured here at exactly 68% of the current size, not in `onMeasure`. For a
     * 200×100 view the child becomes 136×68 and is placed at (32, 16).
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childView = getChildAt(0) ?: return

        childView.measure(
            MeasureSpec.makeMeasureSpec((width * 0.68f).roundToInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec((height * 0.68f).roundToInt(), MeasureSpec.EXACTLY)
        )
        val childL = (width - childView.measuredWidth) / 2
        val childT = (height - childView.measuredHeight) / 2

        childView.layout(
            childL,
            childT,
            childL + childView.measuredWidth,
            childT + childView.measuredHeight
        )
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // The check runs after the child has been added, so adding a second child throws
        // `IllegalStateException`.
        check(childCount <= 1) { "Only one child is supported" }
    }
}

/*
 * Clips this layout's own drawing and its children's drawing to a rounded rectangle the size of
 * the view, and lays each child out a little larger than the layout so the child's edges fall
 * outside that clip. onSizeChanged rebuilds the shared clipPath, which draw and dispatchDraw then
 * apply around the normal drawing.
 */
package com.mibevo.neomobile.ui.auth.guest_generic.hardware_check

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import app.util.CommonUtils

class MibevoPreviewFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Computed once, when the companion is first used, and shared by every instance.
         */
        val CORNER_RADIUS = CommonUtils.dpToPxDefault(10).toFloat()
        val EXTRA_SIZE = CommonUtils.dpToRoundedPxDefault(2)
    }

    private val rect = RectF()
    private val clipPath = Path()

    override fun dispatchDraw(canvas: Canvas) {
        // A ViewGroup that has nothing of its own to draw can skip draw and call dispatchDraw
        // directly, so both paths clip.
        val clipSave = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        // Restoring to the saved count keeps the clip from applying to whatever is drawn on this
        // canvas afterwards.
        canvas.restoreToCount(clipSave)
    }

    override fun draw(canvas: Canvas) {
        val clipSave = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(clipSave)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Each child is measured EXACTLY at this view's size plus EXTRA_SIZE on each side,
        // whatever size it asks for.
        val width = right - left + EXTRA_SIZE
        val height = bottom - top + EXTRA_SIZE
        // If EXTRA_SIZE were 4 px and the view 100 px wide, width is 104, the child is measured at
        // 108 and laid out from -4 to 104, which is also 108.
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + EXTRA_SIZE, MeasureSpec.EXACTLY)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + EXTRA_SIZE, MeasureSpec.EXACTLY)


        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(widthMeasureSpec, heightMeasureSpec)
            child.layout(-EXTRA_SIZE, -EXTRA_SIZE, width, height)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.set(0f, 0f, w.toFloat(), h.toFloat())

        // Without reset, each size change would add another rectangle to the path.
        clipPath.reset()
        // The rectangle is in this view's own coordinates, from 0,0, which is the space
        // dispatchDraw and draw work in.
        clipPath.addRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CW)
        clipPath.close()
    }
}

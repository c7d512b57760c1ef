/*
 * A ViewGroup that gives each child the layout's full size. The layout's own size comes from
 * ViewGroup's default measuring.
 */
package app.incall

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

// Stretches every child over the whole area of the layout.
class FillLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        ViewGroup(context, attrs, defStyle) {
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width: Int = right - left
        val height: Int = bottom - top
        // Children are measured in onLayout, where the final size is known. Example: bounds of
        // 1080x600 measure each child at exactly 1080x600 and place it at 0,0.
        val wSpecExactly = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val hSpecExactly = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(wSpecExactly, hSpecExactly)
            child.layout(0, 0, width, height)
        }
    }
}

/*
 * A horizontal LinearLayoutManager that, when the width is exact and the height is not, makes
 * itself as tall as its tallest item. This keeps the list from changing height as pages of
 * different heights scroll past. In every other case it measures the default way.
 */
package com.mibevo.neomobile.ui.auth.login_path

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * LayoutManager for Onboarding that takes into account that cards heights can be different to ensure that the entire
 * screen under path will be visible.
 */
class MibevoPathLinearLayoutManager (context: Context?): LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {

        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)

        // The custom path needs a fixed width for the children and a height that is still open.
        // Otherwise the parent's spec is used as it is.
        if (widthMode != View.MeasureSpec.EXACTLY || heightMode == View.MeasureSpec.EXACTLY) {
            super.onMeasure(recycler, state, widthSpec, heightSpec)
            return
        }

        var height = 0
        var width = RecyclerView.LayoutManager.chooseSize(widthSpec, paddingLeft + paddingRight, minimumWidth)
        val childHeight = RecyclerView.LayoutManager.chooseSize(heightSpec, paddingTop + paddingBottom, minimumHeight)


        // Height is the largest height of all items
        for (i in 0 until state.itemCount) {
            // An UNSPECIFIED height spec lets each item report its full natural height.
            val measureSpec = View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.UNSPECIFIED)

            val view = recycler.getViewForPosition(i)

            val lp = view.layoutParams as RecyclerView.LayoutParams

            val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, paddingLeft + paddingRight, lp.width)
            val childHeightSpec = ViewGroup.getChildMeasureSpec(measureSpec, paddingTop + paddingBottom, lp.height)

            view.measure(childWidthSpec, childHeightSpec)

            val h = view.measuredHeight + lp.bottomMargin + lp.topMargin

            // Sends the measuring view back to the recycler so layout can reuse it.
            recycler.recycleView(view)

            height = max(height, h)
        }

        // Vertical padding is not added to the measured height.
        setMeasuredDimension(width, height)
    }


}

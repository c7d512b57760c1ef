/*
 * Lays out one tab view per dashboard item along the panel's long side and draws a 1dp delimiter
 * on one edge. onLayout works out how many tabs fit, reuses or creates ItemView children, drops
 * surplus ones and, when not every item fits, gives the last slot a null item that shows a
 * fallback tab. Selection flows from selectedItem through refreshSelection into each child's
 * selected and enabled flags. Each ItemView tints its icon and label from the shared tabColors
 * state list and reads the paddings that onLayout computes.
 */
package com.mibevo.neomobile.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import app.extensions.ViewHelper
import app.util.CommonUtils
import com.mibevo.neomobile.R
import dashboard.DashboardItem
import dashboard.MoreMenuClickListener

class DashboardPanel(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    /**
     * Enum declaration order; layout shows a prefix of this array, possibly ending in the fallback
     * tab.
     */
    @JvmField val items: Array<DashboardItem> = DashboardItem.values()
    /**
     * These three paddings are recomputed in pixels on every onLayout and read by ItemView.onDraw,
     * so they are zero until the first layout.
     */
    var topPadding = 0
    var labelSpacing = 0
    var bottomPadding = 0
    val tabColors: ColorStateList
    val delimiterPaint = Paint()
    /**
     * Dismissed on detach and whenever the panel is disabled.
     */
    @JvmField var touchHelper: PopupMenu? = null
    /**
     * Both colors fall back to 0 when the state list has no entry for that state.
     */
    @JvmField val enabledColor: Int
    @JvmField val selectedColor: Int

    init {
        tabColors = context.getColorStateList(R.color.color_select_tab_state)
        enabledColor = tabColors.getColorForState(intArrayOf(android.R.attr.state_enabled), 0)
        selectedColor = tabColors.getColorForState(intArrayOf(android.R.attr.state_selected), 0)
        // ViewGroups skip onDraw by default, and the delimiter needs it.
        setWillNotDraw(false)
        delimiterPaint.color = context.getColor(R.color.colorDelimiter)
    }

    var onSelectedItemChanged: (DashboardItem) -> Unit = {}

    /**
     * Refreshes the tabs before notifying the listener, and notifies even when the same item is
     * assigned again.
     */
    var selectedItem: DashboardItem = DashboardItem.defaultItem()
        set(value) {
            field = value
            refreshSelection()
            onSelectedItemChanged(selectedItem)
        }

    fun refreshSelection() {
        var haveSelection = false
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as? ItemView
            tab?.isEnabled = isEnabled
            // Children that are not ItemView are skipped by the safe calls; a matching tab records
            // that the selection was found.
            tab?.isSelected = (tab?.item == selectedItem).also { if (it) haveSelection = it }
        }
        // Fall back to highlighting the last tab when the selected item has no tab of its own
        if (!haveSelection && childCount > 0) {
            (getChildAt(childCount - 1) as ItemView).isSelected = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        touchHelper?.dismiss()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The line is 1dp thick: along the top edge when wider than tall, otherwise along the
        // right edge.
        val thickness = CommonUtils.dpToPx(1, context)
        if (this.width > this.height) {
            canvas.drawRect(0f, 0f, this.width.toFloat(), thickness, delimiterPaint)
        } else {
            canvas.drawRect(this.width - thickness, 0f, this.width.toFloat(), this.height.toFloat(), delimiterPaint)
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        labelSpacing = CommonUtils.dpToRoundedPx(2, context)
        topPadding = CommonUtils.dpToRoundedPx(8, context)
        bottomPadding = CommonUtils.dpToRoundedPx(4, context)
        val isTabletLayout = ViewHelper.isTabletLayout(this)
        val tabWidth: Int
        val isPortrait = height > width
        var tabStart: Int
        val shortSide = Math.min(width, height)
        val longSide = Math.max(width, height)
        // Stops before the divisions below could divide by zero.
        if (shortSide <= 0) {
            return
        }

        var neededChildCount = items.size
        // Integer division with square tabs in mind, e.g. 1080x160 gives 6 slots.
        val maxItems = longSide / shortSide
        if (neededChildCount > maxItems) {
            neededChildCount = maxItems
        }
        if (!ViewHelper.isTabletLayout(this)) {
            // Phones in portrait never show more than five tabs.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && neededChildCount > 5) {
                neededChildCount = 5
            }
        }

        // Tablets use square tabs; phones split the long side evenly, e.g. 1080 / 5 = 216 px each.
        tabWidth = if (isTabletLayout) shortSide else longSide / neededChildCount
        tabStart = if (ViewHelper.isTabletLayout(this)) {
            CommonUtils.dpToRoundedPx(18, context)
        } else {
            0
        }
        for (i in 0 until neededChildCount) {
            var tab = getChildAt(i) as? ItemView
            // With 8 items and 5 slots, indices 0 to 3 get real items and index 4 gets null.
            val item = if (i >= neededChildCount - 1 && neededChildCount != items.size) {
                null // last item. When line too long.
            } else {
                items[i]
            }
            if (tab == null) {
                tab = ItemView()
                addViewInLayout(tab, -1, generateDefaultLayoutParams())
            }
            // Content is reloaded only when the slot's item changes, so repeated layouts don't
            // refetch drawables.
            if (tab.item != item) {
                tab.item = item
                tab.updateContent()
            }
            if (isPortrait) {
                ViewHelper.measureAndLayout(tab, 0, tabStart, shortSide, tabWidth)
            } else {
                ViewHelper.measureAndLayout(tab, tabStart, 0, tabWidth, shortSide)
            }
            // tabStart advances along the long axis: the top offset in portrait, the left offset
            // otherwise.
            tabStart += tabWidth
        }
        // Removes tabs left over from an earlier layout that fitted more, e.g. before a rotation.
        if (childCount > neededChildCount) {
            removeViewsInLayout(neededChildCount, childCount - neededChildCount)
        }
        // Newly created or reassigned tabs need their selected and enabled flags applied.
        refreshSelection()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            touchHelper?.dismiss()
        }
        // Pushes the new enabled state down to every tab.
        refreshSelection()
    }

    /**
     * A single tab that draws its own icon and centered label and sizes the icon to the space left
     * above the label.
     */
    inner class ItemView : View(context) {

        val textPaint = TextPaint()
        var textLayout: Layout? = null
        @JvmField var item: DashboardItem? = null
        var label: String = ""
        var icon: Drawable? = null

        init {
            updateContent()
            setWillNotDraw(false)
            // The listener receives both the panel and this tab.
            setOnClickListener(MoreMenuClickListener(this@DashboardPanel, this))
        }

        fun updateContent() {
            // Dropping the cached layout makes onDraw rebuild it for the new label.
            textLayout = null
            val item = item
            // A null item maps to the fallback id, title and icon.
            id = item?.tabId ?: R.id.more_tab
            val context = context
            label = context.getString(item?.titleRes ?: R.string.GENERIC__more)
            val iconDawId = item?.iconRes ?: R.drawable.ic_more_default
            icon = ContextCompat.getDrawable(context, iconDawId)
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val topP = topPadding
            val bottomP = height - bottomPadding
            // Using drawableState lets the selected and enabled states pick the tint.
            val color = tabColors.getColorForState(drawableState, 0)
            var layout = textLayout
            // The cached layout is rebuilt whenever the tab width changes.
            if (layout == null || layout.width != width) {
                layout = StaticLayout.Builder.obtain(
                    label,
                    0,
                    label.length,
                    textPaint,
                    this.width
                )
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .build()
                textLayout = layout
            }
            // Tablets draw no label, yet the layout height is still subtracted when placing the
            // icon.
            if (!ViewHelper.isTabletLayout(this)) {
                textPaint.color = color
                canvas.save()
                canvas.translate(0f, bottomP - layout.height.toFloat())
                layout.draw(canvas)
                canvas.restore()
            }
            // The icon area runs from the top padding down to labelSpacing above the label.
            val iconFullY = bottomP - layout.height - labelSpacing
            icon?.let { icon ->
                var padding = 0
                if (ViewHelper.isTabletLayout(this)) {
                    padding = CommonUtils.dpToRoundedPx(18, context)
                }
                var avaIconWidth = this.width - padding * 2
                var avaIconHeight = iconFullY - topP
                val needIconWidth: Int
                val needIconHeight: Int
                // Fit the icon into the available area keeping its aspect ratio
                val smallestSide = icon.intrinsicWidth / icon.intrinsicHeight.toFloat() > avaIconWidth / avaIconHeight.toFloat()
                if (smallestSide) {
                    needIconWidth = avaIconWidth
                    needIconHeight = needIconWidth * icon.intrinsicHeight / icon.intrinsicWidth
                } else {
                    needIconHeight = avaIconHeight
                    needIconWidth = needIconHeight * icon.intrinsicWidth / icon.intrinsicHeight
                }
                val l = (this.width - needIconWidth) / 2

                val t = topP + (avaIconHeight - needIconHeight) / 2

                icon.state = drawableState
                icon.setTint(color)
                icon.setBounds(l, t, l + needIconWidth, t + needIconHeight)
                icon.draw(canvas)
            }
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            val resources = context.resources
            // Text size must be set here, before onDraw builds the layout with this paint.
            textPaint.textSize = CommonUtils.spToPx(13, resources)
        }
    }

    companion object {
        const val FIRST_INDEX = 0
    }
}

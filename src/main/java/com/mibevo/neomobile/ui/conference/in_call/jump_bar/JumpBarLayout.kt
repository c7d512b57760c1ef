/*
 * Lays out a bottom-anchored bar of square PopupItemView buttons, one per PopupItem, over a shared
 * background, with a more button and any other child views placed above the bar. The items setter
 * builds the views and observes each item's selected, type and enabled LiveData. Those changes,
 * and state changes made through setState, flow into applyDisplayState, which starts a delayed
 * transition and calls layoutItems to position everything at once. onLayout runs layoutItems
 * again, and setViewVisible hides visibility changes from requestLayout so those passes do not
 * schedule new layouts. ShowOneLine and ShowAll post a runnable that falls back to ShowPinned
 * after five seconds while autoHideEnabled is true.
 */
package com.mibevo.neomobile.ui.conference.in_call.jump_bar

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mibevo.neomobile.R
import kotlin.jvm.internal.Ref
import kotlin.math.min
import app.di2.DialogDataClickListener
import app.popup.PopupItem
import app.popup.PopupItemView
import app.popup.SlideYTransition
import app.utils.UiText
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.util.CommonUtils

class JumpBarLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    /**
     * Mode chosen by the caller; the visibilityMode setter maps each value to a DisplayState.
     */
    enum class JumpBarVisibility {
        Hidden,
        PinnedOnly,
        Visible,
    }

    /**
     * Declaration order matters: the code compares these with < and >, so Hidden < ShowPinned <
     * ShowOneLine < ShowAll.
     */
    enum class DisplayState {
        Hidden,
        ShowPinned,
        ShowOneLine,
        ShowAll,
    }

    private val stateData = MutableLiveData<DisplayState>()
    /**
     * Set after the state has been applied, so observers see a layout that already matches it.
     */
    val jumpBarState: LiveData<DisplayState> get() = stateData

    /**
     * Animation started by applyDisplayState before each layout: fades, bounds changes and a
     * vertical slide, run together for 200 ms.
     */
    private val transition = TransitionSet()
    /**
     * Slide for the whole bar appearing or disappearing; applyDisplayState switches its animate
     * flag.
     */
    private val autoHideTransition = SlideYTransition(EDGE_OFFSET_DP)

    /**
     * Posted by applyDisplayState for the expanded states; collapses only if auto-hide is still on
     * when it fires.
     */
    val autoHideRunnable: Runnable = Runnable {
        if (autoHideEnabled) setState(DisplayState.ShowPinned)
    }

    /**
     * Replacing the list unregisters the shared observers from every old item and removes its view
     * before building new ones, so old items can no longer trigger layouts.
     */
    var items: List<PopupItem> = listOf()
        set(value) {
            field = value
            for (it in itemViews) {
                it.item.selectedLiveData.removeObserver(pinnedObserver)
                it.item.typeLiveData.removeObserver(stateItemObserver)
                it.item.enabledLiveData.removeObserver(visibleObserver)
                removeViewInLayout(it)
            }
            itemViews.clear()
            // observeForever can call the observers right away with a current value; each such
            // call would otherwise relayout a half-built list.
            updatingItems = true
            for (it in field) {
                val popupItemView = PopupItemView(context, it)
                itemViews.add(popupItemView)
                addViewInLayout(popupItemView, -1, null, true)
                popupItemView.setOnClickListener(DialogDataClickListener(this, it, 1))
                popupItemView.id = it.titleRes
                it.selectedLiveData.observeForever(pinnedObserver)
                it.typeLiveData.observeForever(stateItemObserver)
                it.enabledLiveData.observeForever(visibleObserver)
            }
            updatingItems = false
            applyDisplayState(displayState)
        }

    /**
     * displayState is updated before the layout and jumpBarState is published last.
     */
    private fun setState(value: DisplayState) {
        displayState = value
        applyDisplayState(value)
        stateData.setValue(value)
    }

    /**
     * Exposed to Java as a setVisibility overload taking this enum, beside
     * View.setVisibility(int), and read as getVisibility_2.
     */
    var visibilityMode: JumpBarVisibility = JumpBarVisibility.PinnedOnly
        @JvmName("getVisibility_2")
        get
        @JvmName("setVisibility")
        set(value) {
            field = value
            setState(
                when (field) {
                    JumpBarVisibility.Hidden -> DisplayState.Hidden
                    JumpBarVisibility.PinnedOnly -> DisplayState.ShowPinned
                    // Visible keeps ShowAll if already expanded; any lower state is raised to
                    // ShowOneLine.
                    JumpBarVisibility.Visible ->
                        if (displayState > DisplayState.ShowOneLine) displayState else DisplayState.ShowOneLine
                }
            )
        }
    /**
     * Last requested state; layoutItems may still show a higher one when an item's type text
     * forces it.
     */
    private var displayState: DisplayState = DisplayState.ShowOneLine
    /**
     * applyDisplayState reposts the collapse for the expanded states whether the flag is turned on
     * or off; with it off, the runnable does nothing when it fires.
     */
    var autoHideEnabled: Boolean = true
        set(value) {
            field = value
            if (value)
                removeCallbacks(autoHideRunnable)
            if (!updatingItems)
                applyDisplayState(displayState)
        }

    /**
     * Set only inside setViewVisible; layoutItems runs from onLayout, and a layout request from
     * each visibility change there would schedule layout after layout.
     */
    private var suppressRequestLayout = false
    private var updatingItems = false

    // While the items are rebuilt, the setter applies the display state once at its end.
    private val pinnedObserver: Observer<Boolean> = Observer { if (!updatingItems) applyDisplayState(displayState) }
    private val stateItemObserver: Observer<UiText> = Observer { if (!updatingItems) applyDisplayState(displayState) }
    private val visibleObserver: Observer<Boolean> = Observer { if (!updatingItems) applyDisplayState(displayState) }
    /**
     * extraViews holds every child except background and PopupItemViews, so the more button is
     * excluded.
     */
    private val itemViews = ArrayList<PopupItemView>()
    private val extraViews = ArrayList<View>()

    private val moreButton: PopupItemView
    private val background: View

    /**
     * Exact square spec used to measure every button before placing it.
     */
    private val buttonMeasureSpec =
            MeasureSpec.makeMeasureSpec(BUTTON_SIZE_DP, MeasureSpec.EXACTLY)

    init {
        clipToPadding = false
        transition.setDuration(200)
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER)
        transition.addTransition(Fade(Fade.IN))
        transition.addTransition(Fade(Fade.OUT))
        transition.addTransition(ChangeBounds())
        transition.addTransition(autoHideTransition)

        // background must be assigned before it is added, because onViewAdded compares children
        // with it; added first, it is also drawn beneath the buttons.
        background = View(context)
        background.setBackgroundResource(R.drawable.jump_bar_background)
        addViewInLayout(background, -1, null, true)
        moreButton =
                PopupItemView(
                        context,
                        PopupItem(
                                R.id.more_button,
                                R.drawable.more_button_state,
                                R.string.GENERIC__more
                        )
                )
        moreButton.setOnClickListener { toggleExpanded(this, it) }
        moreButton.id = moreButton.item.titleRes
        addViewInLayout(moreButton, -1, null, true)

        // Publishes the initial ShowOneLine without going through setState.
        stateData.setValue(displayState)
        applyDisplayState(displayState)
    }

    /**
     * Positions and shows or hides the background, the more button and every item view for state,
     * without changing displayState. Row 0 rests on the bottom padding and further rows stack
     * upward.
     */
    fun layoutItems(state: DisplayState, animate: Boolean) {
        val layoutWidth = width - paddingLeft - paddingRight
        // Example at one pixel per dp with no padding: width 360 gives (360 - 12) / 57 = 6 slots
        // per line.
        val itemsPerLine = (layoutWidth - (PADDING_DP * 2)) / ITEM_STEP
        var effectivelyState = state
        // An item with non-empty type text forces the bar open far enough to show it; index
        // itemsPerLine - 1 or later needs ShowAll, since that first-line slot may hold the more
        // button. With 6 slots, index 5 forces ShowAll and index 2 ShowOneLine.
        if (visibilityMode > JumpBarVisibility.Hidden) {
            val itemIndex =
                    items.indexOfLast {
                        val itemState = it.typeLiveData.getValue()
                        itemState != null && !itemState.isEmpty()
                    }
            if (itemIndex >= 0) {
                val minState =
                        if (itemIndex >= itemsPerLine - 1) DisplayState.ShowAll
                        else DisplayState.ShowOneLine
                if (state < minState)
                    effectivelyState = minState
            }
        }
        // Disabled items never count; in ShowPinned only selected ones do.
        val visibleCount =
                items.count {
                    it.enabledLiveData.getValue() == true &&
                            (effectivelyState != DisplayState.ShowPinned ||
                                    it.selectedLiveData.getValue() == true)
                }
        val visible =
                effectivelyState != DisplayState.Hidden &&
                        (effectivelyState != DisplayState.ShowPinned || visibleCount > 0)
        // Only the call from applyDisplayState returns early here; the call from onLayout still
        // positions everything and hides the background at the end.
        if (!visible && !animate) {
            setViewVisible(background, false)
            setViewVisible(moreButton, false)
            for (i in itemViews) {
                setViewVisible(i, false)
            }
            return
        }

        // Example: 8 visible items over 6 slots overflow, so buttons span 6 * 57 - 1 = 341, plus
        // 12 of padding, and the 353 wide bar starts at (360 - 353) / 2 = 3.
        val overflow =
                visibleCount > itemsPerLine && effectivelyState >= DisplayState.ShowOneLine
        val buttonSize = min(visibleCount, itemsPerLine) * ITEM_STEP - GAP_DP
        val buttonWidth = PADDING_DP * 2 + buttonSize
        val buttonsLeft = paddingLeft + (layoutWidth - buttonWidth) / 2
        val buttonsRight = buttonsLeft + buttonWidth
        val buttonsBottom = height - paddingBottom
        val left = buttonsLeft + PADDING_DP
        val right = buttonsRight - PADDING_DP
        val bottom = buttonsBottom - PADDING_DP
        // Next free grid slot, advanced by placeItem.
        val column = Ref.IntRef()
        val row = Ref.IntRef()
        // Without overflow the more button is parked hidden at the bottom centre.
        if (!overflow)
            placeButton(moreButton, left, right, this, bottom)
        setViewVisible(moreButton, overflow)
        var index = 0
        while (index < itemViews.size) {
            // Consumes no item: index is not advanced, and placeItem moves column on, so this
            // branch runs once per layout.
            if (overflow &&
                            row.element == 0 &&
                            column.element == itemsPerLine - 1
            ) {
                // Overflow: place the [more] button
                placeItem(moreButton, row, column, bottom, left, right, this, itemsPerLine)
                continue
            }
            val itemView = itemViews[index++]
            // Disabled items take no slot; they wait hidden at the bottom centre.
            if (itemView.item.enabledLiveData.getValue() != true) {
                setViewVisible(itemView, false)
                placeButton(itemView, left, right, this, bottom)
                continue
            }
            when (effectivelyState) {
                DisplayState.Hidden -> {
                    setViewVisible(itemView, false)
                    placeButton(itemView, left, right, this, bottom)
                }

                DisplayState.ShowPinned -> {
                    if (itemView.item.selectedLiveData.getValue() == true) {
                        setViewVisible(itemView, true)
                        placeItem(itemView, row, column, bottom, left, right, this, itemsPerLine)
                    } else {
                        setViewVisible(itemView, false)
                        placeButton(itemView, left, right, this, bottom)
                    }
                }

                // Every enabled item takes a slot, but targetRow 0 keeps items past the first line
                // hidden at bottom-row height.
                DisplayState.ShowOneLine -> {
                    setViewVisible(itemView, row.element == 0)
                    placeItem(itemView, row, column, bottom, left, right, this, itemsPerLine, 0)
                }

                DisplayState.ShowAll -> {
                    setViewVisible(itemView, true)
                    placeItem(itemView, row, column, bottom, left, right, this, itemsPerLine)
                }
            }
        }
        // In ShowAll a partly filled last line counts as a row. Example: 6 slots and 8 items place
        // 5 items, the more button, then 3 items, ending at row 1 column 3, so two rows.
        val top =
                if (effectivelyState == DisplayState.ShowAll && (row.element > 0 || column.element > 0)) {
                    if (column.element > 0) {
                        buttonsBottom - (row.element + 1) * ITEM_STEP + GAP_DP
                    } else {
                        buttonsBottom - (row.element) * ITEM_STEP + GAP_DP
                    }
                } else {
                    buttonsBottom - BUTTON_SIZE_DP
                } - PADDING_DP * 2
        setViewVisible(background, visible)
        background.layout(buttonsLeft, top, buttonsRight, buttonsBottom)
    }

    /**
     * After the children draw, each extra view is shifted so its bottom meets the background's
     * current y, which moves during transitions, but never lower than ITEM_STEP plus GAP above the
     * bottom padding.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val expectedY =
                height - paddingBottom - ITEM_STEP - GAP_DP
        val currentY: Int = background.y.toInt()
        val target = if (currentY <= expectedY)
            currentY
        else
            expectedY
        for (it in extraViews)
            it.offsetTopAndBottom(target - it.bottom)
    }

    /**
     * Resets the collapse timer, chooses whether the slide runs, and lays out at once so
     * TransitionManager can animate the difference.
     */
    fun applyDisplayState(state: DisplayState) {
        removeCallbacks(autoHideRunnable)
        if (state == DisplayState.ShowAll || state == DisplayState.ShowOneLine) {
            postDelayed(autoHideRunnable, 5000)
        }
        // The slide runs only when the bar as a whole appears or disappears: some item view is
        // shown now but none would be in state, or the reverse.
        val visible = itemViews.any { it.visibility == VISIBLE }
        val achievable =
                items.any {
                    it.enabledLiveData.getValue() == true &&
                            (state != DisplayState.ShowPinned ||
                                    it.selectedLiveData.getValue() == true)
                }
        autoHideTransition.animate = visible != achievable
        // The more button takes its selected state only in ShowAll.
        moreButton.item.stateLiveData.setValue(
                if (state < DisplayState.ShowAll) PopupItem.DEFAULT_STATE else PopupItem.SELECTED_STATE
        )
        TransitionManager.beginDelayedTransition(this, transition)
        layoutItems(state, false)
    }

    /**
     * layoutItems positions views itself right after these changes, so no layout request is made.
     */
    fun setViewVisible(v: View, visible: Boolean) {
        suppressRequestLayout = true
        v.visibility = if (visible) VISIBLE else GONE
        suppressRequestLayout = false
    }

    /**
     * Does nothing unless this view is VISIBLE. PinnedOnly toggles: above ShowPinned drops to
     * ShowPinned, anything else goes to ShowOneLine.
     */
    fun updateStateFromVisibility() {
        if (visibility != VISIBLE)
            return
        when (visibilityMode) {
            JumpBarVisibility.Visible ->
                setState(if (displayState < DisplayState.ShowOneLine) DisplayState.ShowOneLine else displayState)

            JumpBarVisibility.PinnedOnly ->
                setState(if (displayState > DisplayState.ShowPinned) DisplayState.ShowPinned else DisplayState.ShowOneLine)

            else -> {}
        }
    }

    /**
     * Extra children already laid out or asking for layout get the full size of this view and are
     * centered at the top; dispatchDraw then shifts them vertically.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        for (it in extraViews) {
            if (it.isLaidOut || it.isLayoutRequested) {
                it.measure(widthSpec, heightSpec)
                val extraLeft = (width - it.measuredWidth) / 2
                it.layout(extraLeft, 0, extraLeft + it.measuredWidth, it.measuredHeight)
            }
        }

        layoutItems(displayState, true)
    }

    /**
     * Takes the given sizes whatever their mode; children are measured during layout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    /**
     * A missing or out-of-range ordinal makes getOrNull return null and keeps the current value.
     * Setting visibilityMode first applies its mapped state, which the saved displayState then
     * overrides.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is Bundle) {
            super.onRestoreInstanceState(state)
            return
        }
        val savedVisibility = state.getInt(JumpBarVisibility::class.java.name, -1)
        visibilityMode = visibilityMode.javaClass.enumConstants?.getOrNull(savedVisibility) ?: visibilityMode
        val savedState = state.getInt(DisplayState::class.java.name, -1)
        setState(displayState.javaClass.enumConstants?.getOrNull(savedState) ?: displayState)
        val superStateKey = Bundle::class.java.name
        super.onRestoreInstanceState(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) state.getParcelable(superStateKey, Parcelable::class.java)
                else state.getParcelable<Parcelable>(superStateKey)
        )
    }

    /**
     * Both enums are stored by ordinal, so reordering either changes what saved values mean; the
     * parent state goes under the Bundle class name.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putInt(JumpBarVisibility::class.java.name, visibilityMode.ordinal)
        bundle.putInt(DisplayState::class.java.name, displayState.ordinal)
        bundle.putParcelable(Bundle::class.java.name, super.onSaveInstanceState())
        return bundle
    }

    /**
     * Any child that is neither background nor a PopupItemView, such as one declared in XML, is
     * treated as an extra view above the bar.
     */
    override fun onViewAdded(child: View) {
        if (child != background && child !is PopupItemView)
            extraViews.add(child)
        super.onViewAdded(child)
    }

    override fun onViewRemoved(child: View) {
        if (child != background && child !is PopupItemView)
            extraViews.remove(child)
        super.onViewRemoved(child)
    }

    override fun requestLayout() {
        if (!suppressRequestLayout)
            super.requestLayout()
    }

    companion object {
        val EDGE_OFFSET_DP = CommonUtils.dpToPxDefault(50)
        val PADDING_DP = CommonUtils.dpToRoundedPxDefault(6)
        val GAP_DP = CommonUtils.dpToRoundedPxDefault(1)
        val BUTTON_SIZE_DP = CommonUtils.dpToRoundedPxDefault(56)
        /**
         * One slot: a button plus the gap to the next.
         */
        val ITEM_STEP = BUTTON_SIZE_DP + GAP_DP

        /**
         * ShowOneLine expands to ShowAll; any other state, ShowPinned included, goes to
         * ShowOneLine.
         */
        fun toggleExpanded(jumpBar: JumpBarLayout, view: View) {
            jumpBar.setState(
                    if (jumpBar.displayState == DisplayState.ShowOneLine) DisplayState.ShowAll
                    else DisplayState.ShowOneLine
            )
        }

        /**
         * Centers the button between the sides, resting on bottom. Example: sides 9 and 350 give
         * left (9 + 350 - 56) / 2 = 151.
         */
        fun placeButton(button: View, leftSide: Int, rightSide: Int, jumpBar: JumpBarLayout, bottom: Int) {
            val left = (leftSide + rightSide - BUTTON_SIZE_DP) / 2
            val right = left + BUTTON_SIZE_DP
            button.measure(jumpBar.buttonMeasureSpec, jumpBar.buttonMeasureSpec)
            button.layout(left, bottom - BUTTON_SIZE_DP, right, bottom)
        }

        /**
         * Places item then advances column, wrapping to a new row after itemsPerLine. Row 0 fills
         * left to right from leftSide; higher rows fill right to left from rightSide, so row 1
         * column 0 with rightSide 350 starts at 294. targetRow and targetColumn only move the
         * drawn slot.
         */
        fun placeItem(
                item: View,
                row: Ref.IntRef,
                column: Ref.IntRef,
                bottom: Int,
                leftSide: Int,
                rightSide: Int,
                jumpBar: JumpBarLayout,
                itemsPerLine: Int,
                targetRow: Int = row.element,
                targetColumn: Int = column.element
        ) {
            val top = bottom - targetRow * ITEM_STEP
            val left = if (row.element == 0) {
                leftSide + targetColumn * ITEM_STEP
            } else {
                rightSide - targetColumn * ITEM_STEP - BUTTON_SIZE_DP
            }
            val right = left + BUTTON_SIZE_DP
            item.measure(jumpBar.buttonMeasureSpec, jumpBar.buttonMeasureSpec)
            item.layout(left, top - BUTTON_SIZE_DP, right, top)
            if (++column.element >= itemsPerLine) {
                column.element = 0
                ++row.element
            }
        }
    }
}

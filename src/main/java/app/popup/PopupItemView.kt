/*
 * Draws a popup item's icon, with a counter badge in its top-right corner when the counter is
 * non-empty, and tracks the item's LiveData while attached to a window. State and selection
 * changes both go through setState, which merges the chosen state into the view's drawable state.
 * drawableStateChanged then forwards that state to the icon. Counter changes trigger a redraw and
 * also feed the accessibility description. Observers are registered on attach and removed on
 * detach.
 */
package app.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.lifecycle.Observer
import app.util.CommonUtils
import app.utils.UiText
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import androidx.core.content.ContextCompat

@SuppressLint("ViewConstructor")
class PopupItemView(context: Context, val item: PopupItem) : PopupAnchorView(context, null) {
    private val bounds = Rect()
    private val circleRect = RectF()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val stateObserver = Observer(::observeState)
    private fun observeState(state: IntArray) {
        setState(state)
    }

    private var currentState = PopupItem.DEFAULT_STATE

    private fun setState(state: IntArray) {
        // Comparing contents rather than references skips redundant refreshes when LiveData
        // redelivers an equal array, or when a selection maps to the current state.
        if (currentState.contentEquals(state)) return
        currentState = state
        // Selected only when the array is exactly the single state_selected entry. A state with
        // extra entries leaves isSelected false.
        isSelected = state.contentEquals(PopupItem.SELECTED_STATE)
        refreshDrawableState()

        // Removing before posting keeps at most one pending reset and restarts the 300 ms delay on
        // each change.
        removeCallbacks(resetRunnable)
        postDelayed(resetRunnable, 300)
    }

    private val selectedObserver = Observer(::observeSelected)
    private fun observeSelected(selected: Boolean) {
        // setState to check for changes
        setState(if (selected) PopupItem.SELECTED_STATE else PopupItem.DEFAULT_STATE)
    }

    private var counter = ""
    private val counterObserver = Observer(::observeCounter)

    private fun observeCounter(counter: String) {
        this.counter = counter
        invalidate()
    }

    override fun onAnchorChanged() {
        // While attached, resetting the type notifies typeObserver, which clears the icon's state
        // and refreshes the drawable state.
        item.typeLiveData.setValue(UiText.EMPTY)
    }

    private val typeObserver = Observer(::observeType)

    private val icon: Drawable

    private fun observeType(type: UiText) {
        icon.state = EMPTY_STATE_SET
        refreshDrawableState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // LiveData delivers each current value on registration, so the view picks up the item's
        // state, selection and counter as soon as it is attached.
        item.stateLiveData.observeForever(stateObserver)
        item.selectedLiveData.observeForever(selectedObserver)
        item.counterLiveData.observeForever(counterObserver)
        item.typeLiveData.observeForever(typeObserver)
    }

    private val resetRunnable = Runnable {
    }

    init {
        setWillNotDraw(false)

        isSelected = currentState.contentEquals(PopupItem.SELECTED_STATE)

        circlePaint.color = context.getColor(R.color.colorPurple)
        textPaint.color = ContextCompat.getColor(context, R.color.colorVeryDarkGrey)
        textPaint.textSize = CommonUtils.spToPxDefault(12)
        textPaint.textAlign = Paint.Align.CENTER

        // Fails fast if the item's icon resource yields no drawable. The callback lets the icon
        // request redraws through this view.
        icon = checkNotNull(ContextCompat.getDrawable(context, item.iconRes))
        icon.callback = this
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        icon.state = drawableState
    }

    /**
     * Pairs with the callback set in init, so invalidation requests from the icon are accepted.
     */
    override fun verifyDrawable(who: Drawable) = super.verifyDrawable(who) || who == icon

    /**
     * Reserves one extra slot and merges currentState into it. The empty DEFAULT_STATE adds
     * nothing.
     */
    override fun onCreateDrawableState(extraSpace: Int) = super.onCreateDrawableState(
        extraSpace + 1
    ).also { states ->
        if (currentState.isNotEmpty()) View.mergeDrawableStates(states, currentState)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        item.stateLiveData.removeObserver(stateObserver)
        item.selectedLiveData.removeObserver(selectedObserver)
        item.counterLiveData.removeObserver(counterObserver)
        item.typeLiveData.removeObserver(typeObserver)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        icon.bounds = bounds
        icon.draw(canvas)
        if (counter.isNotEmpty()) {
            val radius = circleRect.width() / 2f
            val centerX = circleRect.centerX()
            val centerY = circleRect.centerY()
            // Shifts the baseline by half of ascent plus descent, so the text is vertically
            // centred on the circle.
            val textBaseline = centerY - (textPaint.ascent() + textPaint.descent()) / 2f
            canvas.drawCircle(centerX, centerY, radius, circlePaint)
            canvas.drawText(counter, centerX, textBaseline, textPaint)
        }
    }

    private val accessibilityLabel: String
        get() = when {

            // show counterSelectedLabel if selected && counter not empty && counterSelectedLabel != 0
            isSelected && counter.isNotEmpty() && item.selectedCounterDescriptionRes != 0 -> {
                context.getString(item.selectedCounterDescriptionRes, counter)
            }

            // show selectedLabel if selected && selectedLabel != 0
            isSelected && item.selectedDescriptionRes != 0 -> {
                context.getString(item.selectedDescriptionRes)
            }

            // show counterLabel if counter is not empty && counterLabel != 0
            counter.isNotEmpty() && item.counterDescriptionRes != 0 -> {
                context.getString(item.counterDescriptionRes, counter)
            }

            // otherwise show defaultLabel
            else -> {
                context.getString(item.defaultDescriptionRes)
            }
        }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event)
        // Both accessibility paths use the same computed label, so it reflects selection and
        // counter at the moment of the query.
        event.contentDescription = accessibilityLabel
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.contentDescription = accessibilityLabel
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // For a 100 by 100 view, d is 141.42 / 1.698, about 83.3. The badge becomes a 45-pixel
        // square in the top-right corner. The icon bounds become 83 pixels square, offset by 8 on
        // each axis to centre them, spanning 8 to 91.
        val d = min(w, h) * sqrt(2f) / (0.54f * (2 - DIAGONAL_SCALE) + 1)
        circleRect.set(w - 0.54f * d, 0f, w.toFloat(), 0.54f * d)

        bounds.set(0, 0, d.toInt(), d.toInt())
        bounds.offset((w - bounds.right) / 2, (h - bounds.bottom) / 2)
    }

    override fun sendAccessibilityEvent(eventType: Int) {
        // Selection announcements are suppressed. The selected wording comes from
        // accessibilityLabel instead.
        if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
            return
        }
        super.sendAccessibilityEvent(eventType)
    }

    companion object {
        private val DIAGONAL_SCALE = sin(Math.PI / 4).toFloat()
    }
}

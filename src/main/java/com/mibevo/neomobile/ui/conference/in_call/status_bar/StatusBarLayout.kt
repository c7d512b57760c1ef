/*
 * Shows one child view per status item in a horizontal bar and hides the whole bar when no item is
 * visible or when `compoundVisibility` is false. Assigning `items` detaches the old observers and
 * views before it builds new ones. A single shared observer then re-evaluates the bar whenever any
 * item's visible or available state changes. Visibility changes go through the overridden
 * `setVisibility`, which animates them with `transitions`.
 */
package com.mibevo.neomobile.ui.conference.in_call.status_bar

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.mibevo.neomobile.R
import androidx.transition.Fade
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import listeners.OnClickAction
import statusitems.ActionItemView
import statusitems.ContactItemView
import statusitems.StatusItem
import statusitems.StatusItemHolder
import app.util.CommonUtils

class StatusBarLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * One observer instance is shared by every item, so `removeObserver` can detach exactly what
     * was attached. A change on any item recomputes the visibility of the whole bar.
     */
    private val visibilityObserver = Observer<Boolean> { updateVisibility() }
    private val itemViews = ArrayList<StatusItemHolder>()
    /**
     * Used only for the bar's own visibility changes, where all four transitions run at the same
     * time over 200 ms. Adding and removing children is animated separately by the
     * `LayoutTransition` set in `init`.
     */
    private val transitions = TransitionSet().apply {
        setDuration(200)
        setOrdering(TransitionSet.ORDERING_TOGETHER)
        addTransition(Fade(Fade.IN))
        addTransition(Fade(Fade.OUT))
        addTransition(ChangeBounds())
        addTransition(Slide(Gravity.TOP))
    }
    companion object {
        const val INITIAL_VALUE = 0
    }
    init {
        val layoutTransition = LayoutTransition()
        super.setLayoutTransition(layoutTransition)
        background = resources.getDrawable(R.drawable.jump_bar_background, null)
        gravity = Gravity.CENTER

        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setPadding(CommonUtils.dpToRoundedPxDefault(6), 0, CommonUtils.dpToRoundedPxDefault(6), 0)
        super.setLayoutParams(layoutParams)
    }

    var items: List<StatusItem> = emptyList()
        set(value) {
            field = value
            // The old items are detached before their views are removed. `observeForever` is not
            // bound to a lifecycle, so without this step old items would keep calling
            // `updateVisibility` on this bar.
            itemViews.forEach { it.item.visibleState.removeObserver(visibilityObserver); it.item.availableState.removeObserver(visibilityObserver); it.unbind() }
            removeAllViews()
            itemViews.clear()

            // Each view is also its own holder, so both halves of the pair are the same object.
            // Only `Action` items get a click listener.
            value.forEach { item ->
                val (itemView, itemHolder) = when (item) {
                    is StatusItem.Contact -> {
                        val contactItemView = ContactItemView(context, item)
                        contactItemView to contactItemView
                    }
                    is StatusItem.Action -> {
                        val actionItemView = ActionItemView(context, item)
                        actionItemView.setOnClickListener(OnClickAction(item))
                        actionItemView to actionItemView
                    }
                }

                addView(itemView)
                itemView.id = item.viewId
                // Both states feed the same observer, so a change in either one recomputes
                // visibility.
                item.visibleState.observeForever(visibilityObserver)
                item.availableState.observeForever(visibilityObserver)
                itemHolder.bind()
                itemViews.add(itemHolder)
            }
        }

    var compoundVisibility = true
        set(value) {
            field = value
            updateVisibility()
        }

    fun updateVisibility() {
        // `INVISIBLE` keeps the bar's layout space. For example, an empty `items` list makes `any`
        // false, so the bar becomes `INVISIBLE` even when `compoundVisibility` is true.
        visibility = if (items.any { it.isVisible() } && compoundVisibility) View.VISIBLE else View.INVISIBLE
    }

    override fun setVisibility(visibility: Int) {
        // The transition starts only when visibility really changes, and before super.setVisibility.
        // Repeating the same value skips it.
        if (this.visibility != visibility) {
            TransitionManager.beginDelayedTransition(this, transitions)
        }
        super.setVisibility(visibility)
    }

}

/*
 * Lays out conference call buttons as a bar pinned to the bottom center of the view and animates
 * the bar between layouts. Each show or hide request, click on the "more" button, or change to the
 * container's layout builds a new Layout of slots (single row, multi-row or pinned) and hands it
 * to switchLayout. switchLayout compares the new Layout with the current one and drives a
 * Transition strategy that adds, removes or moves each button and animates the background rect.
 * Children must keep a fixed order: the info bubble at index 0, the "more" button at index 1, then
 * one button per BarItem; measuring and view collection skip by these indices. The pending view
 * list, the background rect and the current layout are shared by the transitions and their finish
 * callbacks, which also re-anchor the info bubble.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.view.CheckableImageView;

import app.core.ui.conference.controls.model.BarItem;
import app.core.ui.conference.controls.model.ButtonKinds;
import app.core.ui.drawable.BubbleDrawable;
import app.adapters.ViewBindingAdapters;
import app.logging.Logger2;
import app.utils.LogLevel2;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Custom view group for Jump Bar buttons.
 * It shows set of added buttons in the form of the bar pinned to the bottom center of the screen.
 * If buttons added can't fit one line, "more" button added to switch to multi-row layout which
 * can show all added buttons.
 * The "more" button always shown in first row, last position and it will be checked only
 * in a case of multi-row layout showing.
 * In softly hidden state only pinned buttons row displayed without "more" button.
 * Additionally, info bubble attaches to one of the buttons and displays some info about the state.
 */
public class JumpBarView extends ViewGroup implements CheckableImageView.OnCheckableImageViewClickListener {

    /**
     * Interface for communication between JumpBar view and UI layer.
     * Gives possibility to delegate all user actions to UI layer and handler that in custom way.
     */
    public interface ActionListener {
        /**
         * Called first from onClick for every click routed through it, including the "more"
         * button, before any button-specific callback runs.
         */
        void onAnyButtonClicked();

        /**
         * Fired when upper bound of drawn background container changes.
         * Can be used in client code to make proper scroll animations, translations, etc.
         *
         * @param top current top bound of drawn background container
         */
        void onBoundsTopChanged(int top);

        // Buttons clicking callbacks

        void onVoiceContentOnlyClicked();

        void onSwipeCameraClicked();

        void onCameraClicked();

        void onMicrophoneClicked();

        void onSettingsClicked();

        void onContactsClicked();

        void onChatClicked();

        void onShareClicked();

        void onDtmfClicked();

        void onEndCallClicked();

        /**
         * Invoked by the info bubble's own click listener rather than by onClick, so
         * onAnyButtonClicked is not fired before it.
         */
        void onInfoBubbleClicked();
    }

    /**
     * Interface for transitions between layouts.
     */
    public interface Transition {
        /**
         * switchLayout passes the old layout's container bounds as the first Rect and the new
         * layout's container bounds as the second; col and row are the target slot's index and
         * row.
         */
        void onAdd(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row);

        /**
         * Receives the same container pair as onAdd, with the slot's index and row in the layout
         * being left; the view is still laid out at its old slot when this is called.
         */
        void onRemove(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row);

        /**
         * switchLayout passes the old container bounds, the new container bounds, the new slot's
         * index and row, and the view's previous slot rect last. The view has already been laid
         * out at its new slot, so the implementations in this file place it back at that last rect
         * and animate the translation to zero.
         */
        void onMove(@NonNull Rect container, @NonNull Rect boundsStart, @NonNull View view,
                    int col, int row, @NonNull Rect boundsEnd);

        /**
         * Called only when the old and new layouts have different container bounds.
         */
        void onBoundsChanged(@NonNull Rect boundsStart, @NonNull Rect boundsEnd);
    }

    // Widget can be in few states:
    // 1) HIDDEN_SOFT shows only pinned views layout, if there are pinned views
    // 2) HIDDEN_FORCE hides the bar immediately
    // 3) all other states shows all visible items with possibility to switch layout modes
    public enum BarState {
        /**
         * SHOWN_EXPANDED_FOR_BUBBLE behaves like SHOWN except in resolveLayout, where it forces
         * multi-row if a single row would leave out the bubble's anchor button.
         */
        HIDDEN_SOFT, HIDDEN_FORCE, SHOWN, SHOWN_EXPANDED_FOR_BUBBLE
    }

    // Supported layout modes. Each mode defines the only way how views should be placed.
    public enum LayoutMode {
        /**
         * PINNED lays out pinnedViews with no "more" button, SINGLE_ROW forces one row, and
         * MULTI_ROW uses as many rows as the visible views need.
         */
        SINGLE_ROW, MULTI_ROW, PINNED
    }

    // Layout slot for view.
    // Defines view index in visible set, row index and final view bounds.
    public static class Slot {
        /**
         * buildLayout sets index to columns - position - 1 in the first row, so the leftmost slot
         * gets the highest value and the "more" button gets 0. Later rows use columns * row -
         * viewIndex - 1. The transitions receive it as col.
         */
        public int index;
        public int row;
        public Rect bounds;
        @NonNull
        public View view;

        public Slot(int index, int row, Rect bounds, @NonNull View view) {
            this.index = index;
            this.row = row;
            this.bounds = bounds;
            this.view = view;
        }

        /**
         * Compares field by field; View does not override equals, so the view comparison is by
         * identity.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Slot slot = (Slot) o;

            if (index != slot.index) return false;
            if (row != slot.row) return false;
            if (!bounds.equals(slot.bounds)) return false;
            return view.equals(slot.view);
        }

        @Override
        public int hashCode() {
            // Hash uses the same four fields as equals, combined with the usual 31 multiplier.
            int result = index;
            result = 31 * result + row;
            result = 31 * result + bounds.hashCode();
            result = 31 * result + view.hashCode();
            return result;
        }
    }

    // Layout defines left-to-right slots set, mode and rows count and container bounds.
    public class Layout {
        /**
         * columns comes from calcColumns for the mode's view list, and rows is forced to 1 for
         * SINGLE_ROW; slots run left to right in the first row and right to left in later rows.
         */
        public LayoutMode mode;
        public Rect bounds;
        public int columns;
        public int rows;
        public List<Slot> slots;

        public Layout(LayoutMode mode, Rect bounds, int columns, int rows, List<Slot> slots) {
            this.mode = mode;
            this.bounds = bounds;
            this.columns = columns;
            this.rows = rows;
            this.slots = slots;
        }

        @Override
        public boolean equals(Object o) {
            // Slot lists are compared element by element through Slot.equals.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Layout layout = (Layout) o;

            if (columns != layout.columns) return false;
            if (rows != layout.rows) return false;
            if (mode != layout.mode) return false;
            if (!bounds.equals(layout.bounds)) return false;
            return slots.equals(layout.slots);
        }

        @Override
        public int hashCode() {
            int result = mode.hashCode();
            result = 31 * result + bounds.hashCode();
            result = 31 * result + columns;
            result = 31 * result + rows;
            result = 31 * result + slots.hashCode();
            return result;
        }
    }

    /**
     * Dereferenced without a null check by applyBounds, onClick and the bubble click listener, so
     * it must be set before the first layout or click.
     */
    public ActionListener eventListener;

    // User set buttons
    public List<BarItem> items = new ArrayList<>();
    // Visible views to show on screen
    public List<View> visibleViews = new ArrayList<>();
    // Pinned views to show on screen
    public List<View> pinnedViews = new ArrayList<>();
    // Views in a process of transition animation
    public List<View> pendingViews = new LinkedList<>();

    // Constant dimensions
    public int buttonSize;
    /**
     * cellSize and step both hold buttonSize + buttonGap. cellSize is the integer advance between
     * slots, and step is the float used for vertical translations.
     */
    public int buttonGap;
    public int cellSize;
    public float step;

    // "more" button. Should be checked in multi-row configuration. Otherwise - unchecked
    public CheckableImageView moreButton;
    /**
     * Its arrowOffset is recomputed in positionInfoBubble so the arrow points at the anchor's
     * center.
     */
    public BubbleDrawable bubbleDrawable;
    public TextView infoBubbleView;

    // Container background
    public Drawable background;

    // State related
    public BarState state = BarState.SHOWN;
    /**
     * Current rect of the drawn background. applyBounds and the instant transition change this one
     * instance in place, and onDraw reads it.
     */
    public Rect bounds;

    // Layout related
    public ValueAnimator boundsAnimator;
    /**
     * Width of a bar that fits every item in one row. It is recomputed on each measure and caps
     * the info bubble at 80% of this width.
     */
    public int totalWidth;

    /**
     * Stays null until the first changed onLayout. setBarViewState uses this to decide whether it
     * only records the state or runs a transition.
     */
    public Layout currentLayout;
    /**
     * Kind of the button the info bubble points at. When null, resolveLayout returns the requested
     * layout unchanged and isBubbleAnchor matches no tagged item.
     */
    public ButtonKinds.ButtonKind bubbleKind;

    public BarState getState() {
        return state;
    }

    public void setEventListener(ActionListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Rebuilds all children from the given items. Each button is tagged with its BarItem, which
     * collectVisibleViews and isBubbleAnchor read back later. Chat and contacts buttons are
     * ButtonWithCounter instances and every other kind is a plain CheckableImageView.
     */
    public void setInitialContent(List<BarItem> items) {
        removeAllViewsInLayout();

        this.items.clear();
        this.items.addAll(items);

        // The add order is required: the bubble must be child 0 and the "more" button child 1,
        // because onMeasure and collectVisibleViews skip children by these indices.
        addView(infoBubbleView);
        addView(moreButton);

        for (BarItem item : this.items) {
            CheckableImageView view;

            switch (item.kind) {
                case CHAT:
                case CONTACTS:
                    ButtonWithCounter button = new ButtonWithCounter(getContext());
                    // The kind's id is what switchLayout matches slots by and what onClick
                    // dispatches on.
                    button.setId(item.kind.mId);
                    bindCounterButton(button, item);
                    view = button;
                    break;
                default:
                    view = new CheckableImageView(getContext(), null, R.style.ConferenceTopMainControlsStyle);
                    view.setId(item.kind.mId);
                    bindCheckableView(view, item);
            }

                view.setTag(item);
            addView(view);
        }
    }

    /**
     * setBarViewState ignores the call if the bar is already in the chosen state.
     */
    public void show(boolean expandedForBubble) {
        Logger2.log("JumpBarView", LogLevel2.Debug, "show");

        setBarViewState(expandedForBubble ? BarState.SHOWN_EXPANDED_FOR_BUBBLE : BarState.SHOWN);
    }

    public void hideSoft() {
        Logger2.log("JumpBarView", LogLevel2.Debug, "hideSoft");

        setBarViewState(BarState.HIDDEN_SOFT);
    }

    /**
     * Becomes invisible at once, so the bar is hidden even before the first layout. updateState
     * then only snaps the layout back to a single row.
     */
    public void hideForced() {
        Logger2.log("JumpBarView", LogLevel2.Debug, "hideForced");

        setVisibility(INVISIBLE);
        setBarViewState(BarState.HIDDEN_FORCE);
    }

    /**
     * Every constructor runs initViews, so the sizes, drawables and "more" button exist before any
     * measure or layout.
     */
    public JumpBarView(Context context) {
        super(context);
        initViews();
    }

    public JumpBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JumpBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Reverses the drawing order, so child 0, the info bubble, is drawn last and on top. For
     * example, with 5 children, drawing position 0 maps to child 4.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int index) {
        return childCount - 1 - index;
    }

    /**
     * Always takes the full size from both specs, whatever their mode. totalWidth counts a gap on
     * each side of every slot: with buttonSize 48, buttonGap 8 and 5 columns it is 8*6 + 48*5 =
     * 288 plus horizontal padding.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // Columns are based on all items, including invisible ones, so totalWidth is the width of
        // a full single row of every item.
        int slotsCount = calcColumns(w, items.size());
        totalWidth = buttonGap * (slotsCount + 1) + buttonSize * slotsCount +
                getPaddingLeft() + getPaddingRight();

        setMeasuredDimension(w, h);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY);
        // Starts at 1 to skip the info bubble, which positionInfoBubble measures with its own
        // width limit.
        for (int i = 1, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);

            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    /**
     * Acts only when the view's size or position changed. The first pass places slots directly,
     * without a transition, and later passes reuse updateState with containerLayoutChanged set so
     * the change applies instantly.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }

        if (changed) {
            // Rebinds every button from its BarItem and refreshes the visible and pinned lists
            // before any layout is built from them.
            collectVisibleViews();

            if (currentLayout == null) {
                // First layout creates single row mode, or pinned mode when softly hidden.
                // Hide all views first, we'll show them on new layout slots
                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i);
                    view.setVisibility(GONE);
                }

                switch (state) {
                    case SHOWN:
                    case SHOWN_EXPANDED_FOR_BUBBLE:
                        setVisibility(VISIBLE);
                        currentLayout = buildLayout(LayoutMode.SINGLE_ROW);
                        break;
                    case HIDDEN_SOFT:
                        currentLayout = buildLayout(LayoutMode.PINNED);
                        break;
                    // Builds a single row like SHOWN, but the view itself stays invisible from
                    // hideForced.
                    case HIDDEN_FORCE:
                        currentLayout = buildLayout(LayoutMode.SINGLE_ROW);
                        break;
                }

                // Notifies the listener of the initial top and triggers a redraw of the
                // background.
                applyBounds(currentLayout.bounds);
                for (Slot slot : currentLayout.slots) {
                    layoutSlot(slot);
                }
            } else {
                updateState(state, true);
            }
        }
    }

    /**
     * Runs only because initViews calls setWillNotDraw(false). The background is drawn before the
     * children, behind them.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        background.setBounds(bounds);
        background.draw(canvas);
    }

    @Override
    public void onClick(CheckableImageView view) {
        eventListener.onAnyButtonClicked();

        switch (view.getId()) {
            case R.id.voice_content_only_button:
                eventListener.onVoiceContentOnlyClicked();
                break;
            case R.id.swipe_camera_button:
                eventListener.onSwipeCameraClicked();
                break;
            case R.id.camera_button:
                eventListener.onCameraClicked();
                break;
            case R.id.microphone_button:
                eventListener.onMicrophoneClicked();
                break;
            case R.id.settings_button:
                eventListener.onSettingsClicked();
                break;
            case R.id.contacts_button:
                eventListener.onContactsClicked();
                break;
            case R.id.chat_button:
                eventListener.onChatClicked();
                break;
            case R.id.share_button:
                eventListener.onShareClicked();
                break;
            case R.id.dtmf_button:
                eventListener.onDtmfClicked();
                break;
            case R.id.end_call_button:
                eventListener.onEndCallClicked();
                break;
            case R.id.more_button:
                Logger2.log("JumpBarView", LogLevel2.Debug, "onMoreButtonClicked");
                // Toggle between single row and multi-row layouts
                if (currentLayout.mode == LayoutMode.SINGLE_ROW) {
                    switchLayout(currentLayout, buildLayout(LayoutMode.MULTI_ROW), slideUpAnimator);
                } else {
                    switchLayout(currentLayout, buildLayout(LayoutMode.SINGLE_ROW), slideDownAnimator);
                }
                break;
        }
    }

    // Calculate maximum possible columns count
    public final int calcColumns(int viewWidth, int viewsCount) {
        int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight() - buttonGap;
        int columns = availableWidth / cellSize;

        return columns > viewsCount ? viewsCount : columns;
    }

    // Starts view animation without dependencies of current state.
    public final void showBar() {
        ViewPropertyAnimator anim = animate();
        anim.cancel();

        setVisibility(VISIBLE);
        anim.setDuration(300).alpha(1.0f).translationY(0);
    }

    // Collect all android views that should be shown on screen from container views.
    public final void collectVisibleViews() {
        visibleViews.clear();
        pinnedViews.clear();

        // Starts at 2 to skip the info bubble and the "more" button, which carry no BarItem tag.
        for (int i = 2, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);

            BarItem item = (BarItem) child.getTag();

            BarItem counterButtonItem = (BarItem) child.getTag();
            if (counterButtonItem != null) {
                // Chat and contacts buttons were created as ButtonWithCounter in
                // setInitialContent, which is what these casts depend on.
                switch (counterButtonItem.kind) {
                    case CONTACTS:
                        bindCounterButton((ButtonWithCounter) child, counterButtonItem);
                    case CHAT:
                        bindCounterButton((ButtonWithCounter) child, counterButtonItem);
                        break;
                }
                // Every tagged button is also rebound as a checkable view, so selection, enabled
                // state and icon follow the current item.
                bindCheckableView((CheckableImageView) child, counterButtonItem);
            }

            if (item.visible) {
                visibleViews.add(child);

                // Pinned views are a subset of visible views: a button is pinned only if it is
                // both visible and always visible.
                if (item.alwaysVisible) {
                    pinnedViews.add(child);
                }
            }
        }
    }

    // Initialize basic views and objects
    public final void initViews() {
        bounds = new Rect();

        background = getResources().getDrawable(R.drawable.jump_bar_background);

        boundsAnimator = new ValueAnimator();
        boundsAnimator.setObjectValues(bounds, bounds);
        boundsAnimator.setEvaluator(new RectEvaluator());
        boundsAnimator.setDuration(300);
        // Every animated frame of the bounds animator goes through applyBounds, so the background
        // and the listener's top value follow the animation.
        boundsAnimator.addUpdateListener(valueAnimator ->
                applyBounds((Rect) valueAnimator.getAnimatedValue()));

        buttonSize = (int) getResources().getDimension(R.dimen.jump_bar_button_size);
        buttonGap = (int) getResources().getDimension(R.dimen.jump_bar_buttons_gap);
        cellSize = buttonSize + buttonGap;
        step = buttonSize + buttonGap;

        moreButton = new CheckableImageView(getContext(), null, R.style.ConferenceTopMainControlsStyle);
        moreButton.setId(R.id.more_button);
        moreButton.setOnClickListener(this);
        moreButton.setImageResource(R.drawable.more_button_state);

        bubbleDrawable = new BubbleDrawable(ContextCompat.getColor(getContext(), R.color.colorGrey200), getResources().getDimension(R.dimen.jump_bar_info_bubble_corner_radius),
            getResources().getDimension(R.dimen.jump_bar_info_bubble_arrow_width),
            getResources().getDimension(R.dimen.jump_bar_info_bubble_arrow_height),
            getResources().getDimension(R.dimen.jump_bar_info_bubble_padding));

        infoBubbleView = new TextView(getContext());
        infoBubbleView.setId(R.id.voice_content_only_info_bubble);
        infoBubbleView.setVisibility(GONE);
        infoBubbleView.setMaxLines(4);
        infoBubbleView.setEllipsize(TextUtils.TruncateAt.END);
        infoBubbleView.setBackground(bubbleDrawable);
        infoBubbleView.setTextColor(getContext().getColor(R.color.colorGrey700));
        // Bubble clicks go straight to the listener and bypass onClick.
        infoBubbleView.setOnClickListener(v -> eventListener.onInfoBubbleClicked());

        // Without setWillNotDraw(false) onDraw would not run for this ViewGroup. Disabling child
        // clipping lets translated buttons and the bubble draw outside their bounds during
        // animations. The last flag makes getChildDrawingOrder take effect.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setChildrenDrawingOrderEnabled(true);
    }

    // Apply container background bounds and notify listener
    public final void applyBounds(Rect bounds) {
        this.bounds.set(bounds);
        eventListener.onBoundsTopChanged(bounds.top);
        invalidate();
    }

    // Update child view position and size
    public final void layoutSlot(Slot slot) {
        Rect bounds = slot.bounds;

        View child = slot.view;
        child.setVisibility(VISIBLE);
        child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    // Finish moving single view to another location
    public static void onViewMoveFinished(@NonNull JumpBarView barView, @NonNull View view) {
        barView.pendingViews.remove(view);

        if (barView.isBubbleAnchor(view, barView.bubbleKind)) {
            barView.positionInfoBubble(view);
        }
    }

    // Finish showing single view (slide-up, fade etc)
    public static void onViewAddTransitionFinished(JumpBarView barView, @NonNull View view) {
        // Same bookkeeping as a finished move: the view is no longer pending and the bubble
        // follows it if it is the anchor.
        Logger2.log("JumpBarView", LogLevel2.Debug, "onViewAddTransitionFinished, view");
        barView.pendingViews.remove(view);

        if (barView.isBubbleAnchor(view, barView.bubbleKind)) {
            barView.positionInfoBubble(view);
        }
    }

    // Finish hiding single view (slide-down, fade etc)
    public static void onViewHideFinished(@NonNull JumpBarView barView, @NonNull View view) {
        // Hides the removed view. Nothing here shows the bubble again, so a removed anchor leaves
        // the bubble hidden.
        barView.pendingViews.remove(view);
        view.setVisibility(GONE);
    }

    /**
     * Places the bubble above the anchor and centers it on the anchor unless that would cross a
     * view edge. Example with a 400-wide view and a 200-wide bubble: anchor center 30 gives left 0
     * and arrow offset 30; anchor center 380 gives rightDiff 20, so left is 200 and the arrow
     * offset is 180.
     */
    public final void positionInfoBubble(@NonNull View anchorView) {
        infoBubbleView.setVisibility(VISIBLE);
        int maxBubbleWidth = (int) (totalWidth * 0.8f);
        infoBubbleView.measure(MeasureSpec.makeMeasureSpec(maxBubbleWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int anchorCenter = anchorView.getLeft() + anchorView.getWidth() / 2;
        int rightDiff = getWidth() - anchorCenter;

        int bubbleLeft;
        int bubbleTop;

        int bubbleHalfWidth = infoBubbleView.getMeasuredWidth() / 2;

        // The bubble's bottom edge touches the anchor's top, using the anchor's laid-out top
        // without its translation.
        bubbleTop = anchorView.getTop() - infoBubbleView.getMeasuredHeight();

        if (anchorCenter < bubbleHalfWidth) {
            bubbleLeft = 0;
        } else if (rightDiff < bubbleHalfWidth) {
            bubbleLeft = getWidth() - infoBubbleView.getMeasuredWidth();
        } else {
            bubbleLeft = anchorCenter - bubbleHalfWidth;
        }

        bubbleDrawable.arrowOffset = anchorCenter - bubbleLeft;
        bubbleDrawable.rebuildPath();
        bubbleDrawable.invalidateSelf();

        infoBubbleView.layout(bubbleLeft, bubbleTop, bubbleLeft + infoBubbleView.getMeasuredWidth(),
                bubbleTop + infoBubbleView.getMeasuredHeight());
    }

    /**
     * Untagged views such as the "more" button and the bubble are never anchors.
     */
    public final boolean isBubbleAnchor(@NonNull View view, @Nullable ButtonKinds.ButtonKind kind) {
        BarItem item = (BarItem) view.getTag();
        return item != null && item.kind == kind;
    }

    // Work with bar view visibility.
    // 1) bar visibility switches between VISIBLE and INVISIBLE
    // 2) if layout already calculated - state switching will be animated, starts immediately
    private void setBarViewState(BarState newState) {
        if (state == newState) {
            return;
        }

        state = newState;

        if (currentLayout != null) {
            updateState(state, false);
        }
    }

    // Build new layout and compare to current one. Perform transition between old and new layouts.
    // States used:
    // HIDDEN_SOFT - transition to pinned layout, if there are pinned views, otherwise hide the bar.
    // HIDDEN_FORCE - switch to single row layout without animation.
    // SHOW/EXPANDED - transition to current layout mode (SINGLE_ROW/MULTI_ROW) with all controls.
    public final void updateState(BarState state, boolean containerLayoutChanged) {
        Logger2.log("JumpBarView", LogLevel2.Debug, "updateState, newState = " + state + ", containerLayoutChanged = "
                + containerLayoutChanged);
        Layout newLayout = null;
        Transition transition = null;

        switch (state) {
            case HIDDEN_SOFT:
                if (pinnedViews.size() > 0) {
                    transition = containerLayoutChanged ? instantAnimator : zoomAnimator;
                    newLayout = buildLayout(LayoutMode.PINNED);
                    showBar();
                } else {
                    if (currentLayout.mode == LayoutMode.PINNED) {
                        transition = containerLayoutChanged ? instantAnimator : zoomAnimator;
                        newLayout = buildLayout(LayoutMode.PINNED);
                        hideAnimated();
                    } else {
                        transition = containerLayoutChanged ? instantAnimator : slideDownAnimator;
                        newLayout = buildLayout(LayoutMode.SINGLE_ROW);
                        hideAnimated();
                    }
                }
                switchLayout(currentLayout, newLayout, transition);
                break;
            case HIDDEN_FORCE:
                // The bar is already invisible, so the layout is reset instantly and only when it
                // is not a single row.
                if (currentLayout.mode != LayoutMode.SINGLE_ROW) {
                    switchLayout(currentLayout, buildLayout(LayoutMode.SINGLE_ROW), instantAnimator);
                }
                break;
            case SHOWN:
            case SHOWN_EXPANDED_FOR_BUBBLE:
                transition = containerLayoutChanged ? instantAnimator : fadeMoveAnimator;

                // Coming back from PINNED uses moreButtonAnimator, so newly shown buttons fly out
                // from the bottom center. MULTI_ROW is rebuilt as multi-row and already contains
                // every visible view, so resolveLayout is not needed there.
                switch (currentLayout.mode) {
                    case PINNED:
                        newLayout = resolveLayout(state, buildLayout(LayoutMode.SINGLE_ROW));
                        transition = containerLayoutChanged ? instantAnimator : moreButtonAnimator;
                        break;
                    case MULTI_ROW:
                        newLayout = buildLayout(LayoutMode.MULTI_ROW);
                        break;
                    case SINGLE_ROW:
                        newLayout = resolveLayout(state, buildLayout(LayoutMode.SINGLE_ROW));
                        break;
                }
                switchLayout(currentLayout, newLayout, transition);
                showBar();
                break;
        }
    }

    /**
     * Applies only in SHOWN_EXPANDED_FOR_BUBBLE with a bubbleKind set. If no slot of the requested
     * layout holds the anchor button, a multi-row layout is built so every visible button,
     * including the anchor, is placed.
     */
    public final Layout resolveLayout(BarState state, Layout requested) {
        if (bubbleKind == null || state == BarState.SHOWN) {
            return requested;
        }

        boolean containsAnchor = false;
        for (Slot slot : requested.slots) {
            if (isBubbleAnchor(slot.view, bubbleKind)) {
                containsAnchor = true;
                break;
            }
        }

        return containsAnchor ? requested : buildLayout(LayoutMode.MULTI_ROW);
    }

    // Animate showing to hidden state
    public final void hideAnimated() {
        animate().setDuration(300).alpha(0.0f).translationY(step).withEndAction(() -> setVisibility(INVISIBLE));
    }

    // Build new layout for given layout mode
    public final Layout buildLayout(LayoutMode mode) {
        List<View> views = mode == LayoutMode.PINNED ? pinnedViews : visibleViews;

        int columns = calcColumns(getWidth(), views.size());
        int requiredRows = columns == views.size() ? 1 : columns > 0 ? (views.size() + columns) / columns : 0;
        int rows = requiredRows;

        if (mode == LayoutMode.SINGLE_ROW) {
            rows = 1;
        }

        Rect bounds = new Rect();

        int effectiveColumns = columns == 0 ? 1 : columns;
        int effectiveRows = rows == 0 ? 1 : rows;

        // Centers the background horizontally, with a gap on both sides of every column, and
        // anchors its bottom at the bottom padding.
        bounds.left = (getWidth() - effectiveColumns * buttonSize - (effectiveColumns + 1) * buttonGap) / 2;
        bounds.right = getWidth() - bounds.left;
        bounds.top = getHeight() - buttonSize * effectiveRows - buttonGap * (effectiveRows + 1) - getPaddingBottom();
        bounds.bottom = getHeight() - getPaddingBottom();

        // Calculate left top corner of first row (most left)
        int x = bounds.left + buttonGap;
        int y = bounds.bottom - buttonGap;

        List<Slot> slots = new ArrayList<>(columns * rows);

        // The "more" button takes the last slot of the first row only when the views do not fit
        // one row and the mode is not PINNED; pinned layouts therefore drop any pinned views
        // beyond the column count.
        boolean first = requiredRows > 1 && mode != LayoutMode.PINNED;
        int maxElements = first ? columns - 1 : columns;

        int count = 0;
        for (int i = 0; i < maxElements; i++) {
            View view = views.get(i);
            Rect slotRect = new Rect(x, y - buttonSize, x + buttonSize, y);

            slots.add(new Slot(columns - count - 1, 0, slotRect, view));

            x += cellSize;
            count++;
        }

        // If more than a single row - add "more" button to the first row
        if (first) {
            Rect slotRect = new Rect(x, y - buttonSize, x + buttonSize, y);
            slots.add(new Slot(0, 0, slotRect, moreButton));
        }

        // Next rows are filled right-to-left
        for (int j = 1; j < rows; j++) {
            x = bounds.right - buttonSize - buttonGap;
            y -= cellSize;

            // When the "more" button took a first-row slot, each later row starts one view
            // earlier, so no view is skipped.
            int first1 = columns * j;
            if (first) {
                first1--;
            }
            int last = first1 + columns > views.size() ? views.size() : first1 + columns;

            for (int i = first1; i < last; i++) {
                View view = views.get(i);
                Rect slotRect = new Rect(x, y - buttonSize, x + buttonSize, y);

                slots.add(new Slot(columns * j - i - 1, j, slotRect, view));

                x -= cellSize;
            }
        }

        return new Layout(mode, bounds, columns, rows, slots);
    }

    // Transition between supplied layouts with given layout transition strategy
    public final void switchLayout(Layout from, Layout to, Transition transition) {
        Deque<Slot> slotsQueue = new LinkedList<>(to.slots);

        for (Slot slot : from.slots) {
            boolean changedOrRemovedSlot = false;

            for (Slot other : slotsQueue) {
                if (slot.view.getId() == other.view.getId()) {
                    layoutSlot(other);
                    changedOrRemovedSlot = true;

                    // Compare old slot to new one - if something changed - animate
                    if (!slot.bounds.equals(other.bounds)) {
                        pendingViews.add(other.view);

                        // The bubble is hidden while its anchor moves or leaves; a finished move
                        // or add re-anchors it.
                        if (isBubbleAnchor(other.view, bubbleKind)) {
                            infoBubbleView.setVisibility(GONE);
                        }

                        transition.onMove(from.bounds, to.bounds, other.view, other.index, other.row, slot.bounds);
                    }

                    // Removing the matched slot leaves only new views in the queue for the onAdd
                    // pass.
                    slotsQueue.remove(other);
                    break;
                }
            }

            if (!changedOrRemovedSlot) {
                pendingViews.add(slot.view);

                if (isBubbleAnchor(slot.view, bubbleKind)) {
                    infoBubbleView.setVisibility(GONE);
                }

                transition.onRemove(from.bounds, to.bounds, slot.view, slot.index, slot.row);
            }
        }

        for (Slot slot : slotsQueue) {
            layoutSlot(slot);

            pendingViews.add(slot.view);

            transition.onAdd(from.bounds, to.bounds, slot.view, slot.index, slot.row);
        }

        if (!from.bounds.equals(to.bounds)) {
            transition.onBoundsChanged(from.bounds, to.bounds);
        }

        // Keeps the "more" button checked exactly when the resulting layout is multi-row.
        if (to.mode == LayoutMode.MULTI_ROW) {
            moreButton.setChecked(true);
        } else {
            moreButton.setChecked(false);
        }

        currentLayout = to;
    }

    /**
     * One shared instance of each strategy; updateState and onClick pick among them per
     * transition.
     */
    public Transition fadeMoveAnimator = new FadeMoveAnimator();
    public Transition slideUpAnimator = new SlideUpTransition();
    public Transition slideDownAnimator = new SlideDownTransition();
    public Transition zoomAnimator = new ZoomTransition();
    public Transition moreButtonAnimator = new MoreButtonTransition();
    public Transition instantAnimator = new InstantTransition();

    /**
     * Provides the default move and bounds behavior; subclasses add their own add and remove
     * animations.
     */
    public abstract class BaseAnimator implements Transition {

        @Override
        public void onMove(@NonNull Rect container, @NonNull Rect boundsStart, @NonNull View view,
                           int col, int row, @NonNull Rect boundsEnd) {

            // setX sets translation relative to the new layout position. Example: new left 120 and
            // previous left 64 give translationX -56, which animates to 0 so the view slides from
            // its old slot to its new one.
            resetView(view);

            view.setX(boundsEnd.left);
            view.setY(boundsEnd.top);

            view.animate()
                    .setDuration(300)
                    .translationX(0)
                    .translationY(0)
                    .withEndAction(() -> onViewMoveFinished(JumpBarView.this, view));
        }

        @Override
        public void onBoundsChanged(@NonNull Rect boundsStart, @NonNull Rect boundsEnd) {
            // The update listener sends every frame to applyBounds, so the drawn rect goes from
            // the old container bounds to the new ones.
            boundsAnimator.setObjectValues(boundsStart, boundsEnd);
            boundsAnimator.setStartDelay(0L);
            boundsAnimator.setDuration(300);

            boundsAnimator.start();
        }

        /**
         * The start delay is reset before cancelling because it would otherwise carry over to the
         * next animation on this view. All visual properties return to neutral values so each
         * transition starts from the laid-out position.
         */
        public void resetView(View view) {
            view.animate().setStartDelay(0).cancel();

            view.setAlpha(1.0f);
            view.setTranslationX(0);
            view.setTranslationY(0);

            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
    }

    // Fades views in and out, delaying the animations while the container grows or shrinks.
    public class FadeMoveAnimator extends BaseAnimator {

        @Override
        public void onAdd(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row) {
            resetView(view);

            view.setAlpha(0.0f);

            ViewPropertyAnimator animator = view.animate();

            // When the container does not grow, the view fades in at once; when it grows, the fade
            // waits 300 ms for the background to expand first.
            if (container.width() >= bounds.width() && container.height() >= bounds.height()) {
                animator.setStartDelay(0);
            } else {
                animator.setStartDelay(300);
            }

            animator.alpha(1.0f);

            // view.animate() returns the same animator as above, so the start delay chosen there
            // applies to this fade.
            view.animate()
                    .setDuration(300)
                    .alpha(1.0f)
                    .withEndAction(() -> onViewAddTransitionFinished(JumpBarView.this, view));
        }

        @Override
        public void onRemove(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row) {
            resetView(view);

            view.animate()
                    .setDuration(300)
                    .alpha(0.0f)
                    .withEndAction(() -> onViewHideFinished(JumpBarView.this, view));
        }

        @Override
        public void onMove(@NonNull Rect container, @NonNull Rect boundsStart, @NonNull View view,
                           int col, int row, @NonNull Rect boundsEnd) {
            resetView(view);

            view.setX(boundsEnd.left);
            view.setY(boundsEnd.top);

            ViewPropertyAnimator animator = view.animate();

            // Here boundsStart holds the new container bounds, so a strictly shrinking container
            // delays the move by 300 ms and any other case moves at once.
            if (!container.equals(boundsStart) && container.width() >= boundsStart.width()
                    && container.height() >= boundsStart.height()) {
                animator.setStartDelay(300);
            } else {
                animator.setStartDelay(0);
            }

            animator
                    .setDuration(300)
                    .translationX(0)
                    .translationY(0)
                    .withEndAction(() -> onViewMoveFinished(JumpBarView.this, view));
        }

        @Override
        public void onBoundsChanged(@NonNull Rect boundsStart, @NonNull Rect boundsEnd) {
            boundsAnimator.setObjectValues(boundsStart, boundsEnd);

            // A strictly shrinking background waits 300 ms so the buttons finish first; a growing
            // one starts at once.
            if (!boundsStart.equals(boundsEnd) && boundsStart.width() >= boundsEnd.width()
                    && boundsStart.height() >= boundsEnd.height()) {
                boundsAnimator.setStartDelay(300);
            } else {
                boundsAnimator.setStartDelay(0);
            }

            boundsAnimator.setDuration(300);

            boundsAnimator.start();
        }
    }

    // Animation style for all items. All new items from bottom to top, leaving old ones intact.
    public class SlideUpTransition extends BaseAnimator {

        @Override
        public void onAdd(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row) {
            resetView(view);

            view.setAlpha(0.0f);
            view.setTranslationY(step * row);

            view.animate()
                    .setDuration(300)
                    .alpha(1.0f)
                    .translationY(0)
                    .withEndAction(() -> onViewAddTransitionFinished(JumpBarView.this, view));
        }

        @Override
        public void onRemove(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row) {
            resetView(view);

            view.animate()
                    .setDuration(300)
                    .alpha(0.0f)
                    .withEndAction(() -> onViewHideFinished(JumpBarView.this, view));
        }
    }

    // Animation style for all items. Removed items slide down while fading out, new ones fade in.
    public class SlideDownTransition extends BaseAnimator {

        @Override
        public void onAdd(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row) {
            resetView(view);

            view.setVisibility(VISIBLE);

            view.setAlpha(0);

            view.animate()
                    .setDuration(300)
                    .alpha(1.0f)
                    .withEndAction(() -> onViewAddTransitionFinished(JumpBarView.this, view));
        }

        @Override
        public void onRemove(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row) {
            resetView(view);

            // A removed view in row 2 drops by 2 * step while fading, which reverses
            // SlideUpTransition.
            view.animate()
                    .setDuration(300)
                    .alpha(0.0f)
                    .translationY(step * row)
                    .withEndAction(() -> onViewHideFinished(JumpBarView.this, view));
        }
    }

    // Animation style for pinned layout. New views fade in, removed views move to the
    // bottom center of the bar while fading out.
    public class ZoomTransition extends BaseAnimator {

        @Override
        public void onAdd(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row) {
            resetView(view);

            view.setAlpha(0.0f);

            view.animate()
                    .setDuration(300)
                    .alpha(1.0f)
                    .withEndAction(() -> onViewAddTransitionFinished(JumpBarView.this, view));
        }

        @Override
        public void onRemove(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row) {
            // The view's properties are reset first, so getX and getY equal its laid-out position
            // when the deltas are computed.
            resetView(view);

            // Target point: horizontally the center of the new container, vertically the top of
            // its bottom-row slot; half a button is subtracted so the view's left edge lands
            // there.
            float cx = bounds.left + bounds.width() / 2.0f;
            float cy = bounds.bottom - buttonSize - buttonGap;

            float dx = cx - buttonSize / 2.0f - view.getX();
            float dy = cy - view.getY();

            view.animate()
                    .setDuration(300)
                    .alpha(0.0f)
                    .translationX(dx)
                    .translationY(dy)
                    .withEndAction(() -> onViewHideFinished(JumpBarView.this, view));
        }
    }

    // New views move from the bottom center of the bar to their slots while fading in.
    public class MoreButtonTransition extends BaseAnimator {

        @Override
        public void onAdd(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row) {
            // Each new view starts at the bottom-center slot of the new container, then slides to
            // its own slot while fading in.
            resetView(view);

            float cx = bounds.left + bounds.width() / 2.0f;

            float tx = cx - buttonSize / 2.0f;
            float ty = bounds.bottom - buttonSize - buttonGap;

            view.setVisibility(VISIBLE);
            view.setX(tx);
            view.setY(ty);

            view.setAlpha(0.0f);

            view.animate()
                    .setDuration(300)
                    .alpha(1.0f)
                    .translationX(0)
                    .translationY(0)
                    .withEndAction(() -> onViewAddTransitionFinished(JumpBarView.this, view));
        }

        @Override
        public void onRemove(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row) {
            resetView(view);

            view.animate()
                    .setDuration(300)
                    .alpha(0.0f)
                    .withEndAction(() -> onViewHideFinished(JumpBarView.this, view));
        }
    }

    // Instant transition. Applies all changes immediately without animation.
    public class InstantTransition extends BaseAnimator {

        @Override
        public void onAdd(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row) {
            view.setVisibility(VISIBLE);
            resetView(view);
            onViewAddTransitionFinished(JumpBarView.this, view);
        }

        @Override
        public void onRemove(@NonNull Rect container, @NonNull Rect bounds, @NonNull View view, int col, int row) {
            view.setVisibility(GONE);
            resetView(view);
            onViewHideFinished(JumpBarView.this, view);
        }

        @Override
        public void onMove(@NonNull Rect container, @NonNull Rect boundsStart, @NonNull View view, int col, int row, @NonNull Rect boundsEnd) {
            view.setVisibility(VISIBLE);
            resetView(view);
            onViewMoveFinished(JumpBarView.this, view);
        }

        @Override
        public void onBoundsChanged(@NonNull Rect boundsStart, @NonNull Rect boundsEnd) {
            // end() stops any running bounds animation before the final rect is set, so no later
            // animation frame overwrites it.
            JumpBarView.this.boundsAnimator.end();

            JumpBarView.this.bounds.set(boundsEnd);

            JumpBarView.this.eventListener.onBoundsTopChanged(boundsEnd.top);

            JumpBarView.this.invalidate();
        }
    }

    // Bind counter button state from bar item
    public final void bindCounterButton(ButtonWithCounter button, BarItem item) {
        button.setOnClickListener(this);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setBackground(getResources().getDrawable(R.drawable.jump_bar_item));
        button.setImageResource(item.iconRes);

        int counter = item.count;

        boolean countEnabled = item.countFromZero ? counter > 0 : counter > 1;

        String counterString;
        if (item.kind == ButtonKinds.ButtonKind.CHAT) {
            counterString = ViewBindingAdapters.formatCounter(counter);
        } else {
            counterString = String.valueOf(counter);
        }

        button.counterText = counterString;
        button.showCounter = countEnabled;
        button.setContentDescription(countEnabled ? String.valueOf(counter) : null);
    }

    /**
     * Toggle-on-click is disabled, so a click does not flip the checked state itself; checked
     * always comes from item.selected on the next bind.
     */
    public final void bindCheckableView(CheckableImageView button, BarItem item) {
        button.setChecked(item.selected);
        button.setEnabled(item.enabled);
        button.setAlwaysVisible(item.alwaysVisible);

        button.setOnClickListener(this);
        button.setToggleOnClick(false);
        button.setImageResource(item.iconRes);

        // A description resource of 0 means none is set, and the existing content description is
        // left as it is.
        if (item.descriptionRes != 0) {
            button.setContentDescription(getContext().getString(item.descriptionRes));
        }
    }
}

/*
 * Wraps a PopupWindow that holds a TextView with the bubble's text and shows it as a drop-down
 * under the anchor. The builders create the bubble, set its tap listener and the square corner of
 * its rounded white background, and hand it back. InfoBubbleBuilder is the type that all three
 * static factories return. show acts only while the popup is hidden and the container is attached
 * to a window, and hide and dismiss both dismiss the popup.
 */
package app.mobile.core.ui.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small message bubble shown under an anchor view of a screen's content (a camera or audio
 * switch); a tap on it goes to its click listener.
 */
public class InfoBubble {

    /**
     * A tap uses clickListener and falls back to onClickListener only when clickListener is null;
     * the builder only ever sets clickListener.
     */
    public View.OnClickListener clickListener;
    public View.OnClickListener onClickListener;

    private final ViewGroup container;
    private final View anchor;
    private final PopupWindow popup;

    InfoBubble(Context context, ViewGroup container, View anchor, String text) {
        this.container = container;
        this.anchor = anchor;
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setOnClickListener(view -> {
            View.OnClickListener listener = clickListener != null ? clickListener : onClickListener;
            if (listener != null) {
                listener.onClick(view);
            }
        });
        // The popup is sized to wrap the text view.
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static InfoBubbleBuilder builder(Context context, ViewGroup container, View anchor, String text) {
        return new InfoBubbleBuilder(context, container, anchor, text);
    }

    /**
     * newBuilder and create are aliases of builder and return the same kind of builder.
     */
    public static InfoBubbleBuilder newBuilder(Context context, ViewGroup container, View anchor, String text) {
        return builder(context, container, anchor, text);
    }

    public static InfoBubbleBuilder create(Context context, ViewGroup container, View anchor, String text) {
        return builder(context, container, anchor, text);
    }

    /** Shows the bubble under its anchor while the screen's content is on screen. */
    public void show() {
        // The isShowing check stops a repeated call from showing the popup again, and the
        // attachment check skips showing while the container is not in a window.
        if (!popup.isShowing() && container.isAttachedToWindow()) {
            popup.showAsDropDown(anchor);
        }
    }

    public void hide() {
        popup.dismiss();
    }

    /** Rounds every corner but this one (1 top left, 2 top right, 3 bottom right, 4 bottom left). */
    void setSquareCorner(int corner) {
        View content = popup.getContentView();
        // 8dp converted to pixels, so at density 2.0 the radius is 16px.
        float radius = 8 * content.getResources().getDisplayMetrics().density;
        // GradientDrawable takes an x and a y radius per corner in the order top left, top right,
        // bottom right, bottom left, so corner n owns indices 2(n-1) and 2(n-1)+1; corner 3, for
        // example, zeroes indices 4 and 5.
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        // Any value outside 1 to 4 leaves all four corners rounded.
        if (corner >= 1 && corner <= 4) {
            radii[(corner - 1) * 2] = 0;
            radii[(corner - 1) * 2 + 1] = 0;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadii(radii);
        content.setBackground(background);
    }

    public void dismiss() {
        hide();
    }

    public static class Builder {

        /**
         * bubble and infoBubble are two names for the same instance.
         */
        public final InfoBubble bubble;
        public final InfoBubble infoBubble;

        Builder(Context context, ViewGroup container, View anchor, String text) {
            bubble = new InfoBubble(context, container, anchor, text);
            infoBubble = bubble;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            bubble.clickListener = listener;
            return this;
        }

        /**
         * Unlike setOnClickListener, this ends the chain by returning the bubble itself.
         */
        public InfoBubble setClickListener(View.OnClickListener listener) {
            bubble.clickListener = listener;
            return bubble;
        }

        /** The bubble's square corner, the one nearest its anchor (see setSquareCorner). */
        public Builder setCornerType(int cornerType) {
            bubble.setSquareCorner(cornerType);
            return this;
        }

        public InfoBubble build() {
            return bubble;
        }
    }

    /**
     * Adds nothing to Builder; it exists as the type that the static factories return.
     */
    public static class InfoBubbleBuilder extends Builder {

        InfoBubbleBuilder(Context context, ViewGroup container, View anchor, String text) {
            super(context, container, anchor, text);
        }
    }
}

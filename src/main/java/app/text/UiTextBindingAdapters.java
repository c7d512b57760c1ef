package app.text;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.utils.UiText;

/** Shows a UiText, resolved against the view's context, and the icon or colour that goes with it. */
public final class UiTextBindingAdapters {

    private UiTextBindingAdapters() {
    }

    public static void setUiText(TextView view, UiText text) {
        TextViewBindingAdapter.setText(view, text == null ? null : text.text(view.getContext()));
    }

    /** Gone while there is no text or it resolves to nothing. */
    public static void setUiTextOrGone(TextView view, UiText text) {
        CharSequence resolved = text == null ? null : text.text(view.getContext());
        TextViewBindingAdapter.setText(view, resolved);
        view.setVisibility(resolved == null || resolved.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public static void setStatusText(TextView view, UiText text) {
        setUiText(view, text);
    }

    /** colorRes 0 keeps the text's colour. */
    public static void setStatusColor(TextView view, int colorRes) {
        if (colorRes != 0) {
            view.setTextColor(view.getContext().getColor(colorRes));
        }
    }

    /** Puts the drawable at the start of the text; 0 removes it. */
    public static void setIcon(TextView view, int iconRes) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}

package app.helpers;

import com.google.android.material.textfield.TextInputLayout;

import app.utils.UiText;

/**
 * Shows a view model's message on a text input layout, where it is also read out as the field's
 * error; an empty message clears it.
 */
public final class AccessibilityHelper {

    private AccessibilityHelper() {
    }

    public static void setText(TextInputLayout view, UiText text) {
        view.setError(text == null || text.isEmpty() ? null : text.resolve(view.getContext()));
    }
}

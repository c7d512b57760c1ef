package app.popup;

import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView;

/** Sets the text of the popup that an anchor view shows. */
public final class PopupBindingAdapters {

    private PopupBindingAdapters() {
    }

    public static void setPopupText(PopupAnchorView view, CharSequence text) {
        view.setText(text);
    }
}

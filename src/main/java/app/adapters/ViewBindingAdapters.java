/*
 * Maps values from bound layouts onto Android view properties: visibility, enabled, selected and
 * activated flags, layout animation, window-insets padding, counter text, the source of a
 * MibevoContactView, soft-keyboard focus and editor-action listeners. Many methods only forward to
 * one core setter (setVisible, setGone, setInvisible, applySystemInsets, applyState or
 * setOnEditorActionListener), so changing a core setter changes every method that forwards to it.
 * No state is kept between calls: each call acts only on the view passed in, and the listeners it
 * installs hold only what that call was given.
 */
package app.adapters;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.mibevo.neomobile.ui.utils.MibevoContactView;

import app.contacts.ContactsList;
import app.mibevo.MibevoContact;
import app.mibevo.MibevoParticipant;
import app.utils.ProgressLiveData;
import widgets.PhoneKeyHandler;
import widgets.SelectionEvent;

/**
 * The view adapters that the binding classes call: visibility, state flags, insets, contacts shown
 * in a MibevoContactView, and the keyboard requests (ContactsList) that view models send.
 */
public final class ViewBindingAdapters {

    /**
     * Only static methods live here, so the class is never instantiated.
     */
    private ViewBindingAdapters() {
    }

    // ---- visibility

    public static void setVisible(View view, boolean visible) {
        // True gives VISIBLE and false gives GONE, so a hidden view gives up its layout space and
        // its neighbours move into it.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setShown(View view, boolean shown) {
        setVisible(view, shown);
    }

    public static void setVisibleIf(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void visibleIf(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void showIf(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        setVisible(view, visible);
    }

    /** The search results list: hidden while a query has no match, when the no-results header shows. */
    public static void setListVisible(View view, boolean noMatch) {
        // The flag is inverted: a query with no hits passes noMatch = true and the list goes GONE,
        // while any match passes false and the list shows.
        setVisible(view, !noMatch);
    }

    public static void bindVisibility(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void bindLabelState(View view, boolean active) {
        setVisible(view, active);
    }

    public static void bindProgressState(View view, boolean active) {
        setVisible(view, active);
    }

    public static void bindMessageState(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void bindViewState(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setProgressState(View view, ProgressLiveData.ProgressInfo state) {
        // A null state counts as idle, so the view stays enabled; only a state whose
        // getInProgress() is true disables it, and a disabled view takes no clicks until the
        // progress ends.
        view.setEnabled(state == null || !state.getInProgress());
    }

    public static void setGone(View view, boolean gone) {
        // The opposite sense of setVisible: true means GONE, false means VISIBLE.
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setGoneIf(View view, boolean gone) {
        setGone(view, gone);
    }

    public static void goneIf(View view, boolean gone) {
        setGone(view, gone);
    }

    public static void hideIf(View view, boolean gone) {
        setGone(view, gone);
    }

    public static void setHidden(View view, boolean gone) {
        setGone(view, gone);
    }

    public static void setInvisible(View view, boolean invisible) {
        // INVISIBLE keeps the view's layout space, unlike GONE, so the views around it do not move
        // when it hides.
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    public static void setInvisibleIf(View view, boolean invisible) {
        setInvisible(view, invisible);
    }

    public static void invisibleIf(View view, boolean invisible) {
        setInvisible(view, invisible);
    }

    public static void setVisibleOrInvisible(View view, boolean visible) {
        // The flag is inverted to reuse setInvisible: visible = false gives INVISIBLE, true gives
        // VISIBLE.
        setInvisible(view, !visible);
    }

    // ---- state flags

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void setEnabledFlag(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void bindButtonState(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /** Text that is still loading shows dimmed, as a disabled view. */
    public static void setLoadingStyle(View view, boolean loading) {
        view.setEnabled(!loading);
    }

    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    public static void setSelectedState(View view, boolean selected) {
        view.setSelected(selected);
    }

    public static void setActivated(View view, boolean activated) {
        view.setActivated(activated);
    }

    public static void setActive(View view, boolean active) {
        view.setActivated(active);
    }

    public static void setClipToOutline(View view, boolean clip) {
        view.setClipToOutline(clip);
    }

    public static void setFocusableInTouchMode(View view, boolean focusable) {
        view.setFocusableInTouchMode(focusable);
    }

    public static void setAnimateLayoutChanges(ViewGroup view, boolean animate) {
        // A new LayoutTransition per call turns on the default animations for children being
        // added, removed or shown; null turns them off.
        view.setLayoutTransition(animate ? new LayoutTransition() : null);
    }

    // ---- window insets

    /** Pads the view by the system bars' insets, on top of its own padding. */
    public static void applySystemInsets(View view, boolean apply) {
        // False only removes the listener; padding already set by an earlier insets pass stays on
        // the view.
        if (!apply) {
            ViewCompat.setOnApplyWindowInsetsListener(view, null);
            return;
        }
        // The padding is read once, when the listener is installed, so each insets pass adds to
        // these values and not to padding grown by an earlier pass; with a top padding of 8 px and
        // a 24 px status bar every pass sets 32 px, never 56.
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            // System bars and the keyboard are asked for together, so the insets are their union;
            // while the keyboard shows, the bottom padding grows to cover it.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
        // Asks for an insets pass now, so the listener runs at once and not only at the next
        // insets change.
        ViewCompat.requestApplyInsets(view);
    }

    public static void applyInsets(View view, boolean apply) {
        applySystemInsets(view, apply);
    }

    public static void setFitInsets(View view, boolean apply) {
        applySystemInsets(view, apply);
    }

    public static void applyRootFlag(View view, boolean fit) {
        view.setFitsSystemWindows(fit);
    }

    // ---- counters

    public static String formatCounter(int count) {
        // Worked cases: 0 or any negative count gives an empty string, 7 gives "7", 99 gives "99"
        // and 100 or more gives "99+".
        return count <= 0 ? "" : count > 99 ? "99+" : String.valueOf(count);
    }

    public static String formatUnreadCount(int count) {
        return formatCounter(count);
    }

    // ---- contacts

    public static void setContact(MibevoContactView view, MibevoContact contact) {
        // A null contact leaves the view's current source in place rather than clearing it.
        if (contact != null) {
            view.setSource(contact);
        }
    }

    public static void setParticipant(MibevoContactView view, MibevoParticipant participant) {
        // As with setContact, a null participant leaves the view showing its current source.
        if (participant != null) {
            view.setSource(participant);
        }
    }

    public static void bindContact(MibevoContactView view, MibevoParticipant participant) {
        setParticipant(view, participant);
    }

    // ---- keyboard requests

    /** Default focuses the view and shows the soft keyboard; any other request hides it. */
    public static void applyState(View view, ContactsList request) {
        // A null request changes nothing: focus and keyboard stay as they are.
        if (request == null) {
            return;
        }
        // The input method service can come back null, so each branch below checks it before use.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (request instanceof ContactsList.Default) {
            // showSoftInput acts on the focused view, so the view takes focus first.
            view.requestFocus();
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // findFocus searches the view and its descendants, so focus held by a child field
            // inside it is cleared too.
            View focused = view.findFocus();
            if (focused != null) {
                focused.clearFocus();
            }
        }
    }

    public static void setContacts(View view, ContactsList request) {
        applyState(view, request);
    }

    public static void setContactList(View view, ContactsList request) {
        applyState(view, request);
    }

    public static void applyContactsList(View view, ContactsList request) {
        applyState(view, request);
    }

    public static void bindContactsList(View view, ContactsList request) {
        applyState(view, request);
    }

    public static void setScrollTarget(View view, ContactsList request) {
        applyState(view, request);
    }

    public static void setViewState(View view, ContactsList request) {
        applyState(view, request);
    }

    public static void bindEffects(View view, ContactsList request) {
        applyState(view, request);
    }

    public static void bindScrollEvents(View view, ContactsList request) {
        applyState(view, request);
    }

    public static void bindState(View view, ContactsList request) {
        applyState(view, request);
    }

    public static void setListener(View view, ContactsList request) {
        applyState(view, request);
    }

    /** Focuses the field with the cursor after its text, then applies the request. */
    public static void requestFocusWithSelection(EditText view, ContactsList request) {
        // The cursor goes to the end of the current text before the request is applied; with "abc"
        // in the field the selection is set to 3.
        view.setSelection(view.getText().length());
        applyState(view, request);
    }

    // ---- keyboard actions

    /**
     * Gives the field's keyboard the action imeAction (plus the option flags imeFlags) and tells the
     * handler when that action, or Enter, is pressed.
     */
    public static void setOnEditorActionListener(TextView view, int imeAction, int imeFlags, PhoneKeyHandler handler) {
        // The action and the flags are combined into one options value, so the keyboard shows that
        // action with those flags applied.
        view.setImeOptions(imeAction | imeFlags);
        // A null handler removes any earlier listener, but the ime options set just above stay.
        if (handler == null) {
            view.setOnEditorActionListener(null);
            return;
        }
        view.setOnEditorActionListener((v, actionId, event) -> {
            // Enter counts only on key down, so one hardware Enter press reports once and not
            // again on key up.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            // A matching action or Enter is consumed by returning true; any other action id
            // returns false and gets the default handling.
            if (actionId == imeAction || enter) {
                handler.onQueryChanged(new SelectionEvent(v, actionId));
                return true;
            }
            return false;
        });
    }

    public static void setOnImeAction(TextView view, int imeAction, int imeFlags, PhoneKeyHandler handler) {
        setOnEditorActionListener(view, imeAction, imeFlags, handler);
    }

    public static void setOnImeActionListener(TextView view, int imeAction, int imeFlags, PhoneKeyHandler handler) {
        setOnEditorActionListener(view, imeAction, imeFlags, handler);
    }

    public static void setImeAction(TextView view, int imeAction, int imeFlags, PhoneKeyHandler handler) {
        setOnEditorActionListener(view, imeAction, imeFlags, handler);
    }

    public static void bindEditorAction(TextView view, int imeAction, int imeFlags, PhoneKeyHandler handler) {
        setOnEditorActionListener(view, imeAction, imeFlags, handler);
    }

    /** Pads the field's text by paddingStart and paddingEnd dp and tells the handler of any keyboard action. */
    public static void bindEditText(TextView view, int paddingStart, int paddingEnd, PhoneKeyHandler handler) {
        // Converts dp to pixels: with density 2.0 a paddingStart of 8 becomes 16 px, and
        // Math.round rounds a half pixel up; top and bottom padding stay as they are.
        float density = view.getResources().getDisplayMetrics().density;
        view.setPaddingRelative(Math.round(paddingStart * density), view.getPaddingTop(),
                Math.round(paddingEnd * density), view.getPaddingBottom());
        // Unlike setOnEditorActionListener, this listener reports every action id and key event
        // and always consumes it, and it leaves the ime options untouched; a null handler removes
        // the listener.
        view.setOnEditorActionListener(handler == null ? null : (v, actionId, event) -> {
            handler.onQueryChanged(new SelectionEvent(v, actionId));
            return true;
        });
    }
}

/*
 * Binds the portal-address screen to a LoginPortalViewModel: the URL field, the keep-signed-in
 * switch, the join button, the help icon, the status texts and the scroll position. Data moves
 * both ways. A change in an observed LiveData sets a dirty bit in onFieldChange and schedules
 * executeBindings(), which re-reads only the values whose masks overlap the dirty bits and pushes
 * them to the views. Edits to the switch and the URL field go back through the two inverse
 * listeners into keepSignedIn and portalUrl. Clicks and the keyboard action arrive with numeric
 * source ids and are routed to view model calls.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.adapters.ViewBindingAdapters;
import app.contacts.ContactsList;
import widgets.PhoneKeyHandler;
import widgets.SelectionEvent;
import input.InputSource;
import app.listeners.CallbackListener;
import app.listeners.ViewClickListener;
import app.portal.LoginPortalViewModel;
import app.utils.ContactListData;
import app.utils.UiText;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.auth.portal.MibevoAutoCompleteEditText;
import kotlin.jvm.functions.Function0;

/**
 * Dirty bits: 1 portalState, 2 portalUrl, 4 navigationEvent, 8 connected, 16 keepSignedIn, 32
 * viewModel, 64 full rebind that also wires the listeners. Every update mask in executeBindings() includes 32
 * and 64, so a new view model or a full rebind refreshes everything. Bits 128, 256, 0x200 and
 * 0x400 are set only on the local copy inside executeBindings(), for the current pass.
 */
public class ActivityPortalBinding extends DialogSwitchBinding implements ViewClickListener.ClickHandler, CallbackListener.CallbackHandler {
    /**
     * Created on the first pass that has a non-null view model and reused after that. Each pass
     * with bit 32 or 64 set points it at the current view model before it is handed to the URL
     * field.
     */
    public PasteAction pasteAction;
    public InverseBindingListener autoSwitchListener;
    public InverseBindingListener textListener;
    /**
     * executeBindings() copies and zeroes this under the lock at the start of a pass. Bits that a
     * LiveData change sets while a pass runs therefore lead to another pass and are not lost.
     */
    public long dirtyFlags;
    public final ScrollView scrollView;
    public final ConstraintLayout rootLayout;
    /**
     * The three click listeners and keyListener carry source ids 4, 1, 2 and 3. Clicks come back
     * to onViewClick with those ids.
     */
    public final android.view.View.OnClickListener onPrimaryClick;
    public final android.view.View.OnClickListener onContainerClick;
    public final android.view.View.OnClickListener onHelpClick;
    public final PhoneKeyHandler keyListener;
    /**
     * Views with no binding expression, keyed by view id and placed in slots 10 to 14 of the array
     * that mapBindings fills.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // Marks the portal field's content as pasted by the user.
    public static class PasteAction implements Function0 {
        /**
         * Set in executeBindings() before the listener is attached, and pointed at each new view model.
         */
        public LoginPortalViewModel viewModel;
        /**
         * Returns null because Function0 must return a value. Its only effect is this assignment
         * on the view model that executeBindings() last stored.
         */
        @Override
        public Object invoke() {
            this.viewModel.textSource = InputSource.UserPaste;
            return null;
        }
    }

    static {
        // Filled before any instance exists, because the constructor passes this map to
        // mapBindings.
        viewIdMap.put(R.id.activity_portal_btn_help, 10);
        viewIdMap.put(R.id.logo, 11);
        viewIdMap.put(R.id.login_auto_switch_text_flow, 12);
        viewIdMap.put(R.id.activity_reg_login_auto_switch_text, 13);
        viewIdMap.put(R.id.bottom_guide, 14);
    }

    public ActivityPortalBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills a 15-slot array, one slot for each index from
        // 0 to 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, viewIdMap));
    }

    // Receives the views found in the layout, indexed as in viewIdMap.
    private ActivityPortalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed LiveData fields. It matches registration ids 0 to 4 in executeBindings()
        // and the cases in onFieldChange.
        super(bindingComponent, root, 5,
                (SwitchCompat) bindings[8], (AppCompatImageView) bindings[10], (AppCompatButton) bindings[9],
                (View) bindings[6], (MibevoAutoCompleteEditText) bindings[7], (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[13], (AppCompatImageView) bindings[2],
                (Guideline) bindings[14], (Flow) bindings[12], (AppCompatImageView) bindings[11], (AppCompatTextView) bindings[3]);
        // Writes the switch state back into keepSignedIn. That setValue fires onFieldChange case
        // 4, sets bit 16 and rebinds. Nothing happens if the view model or its keepSignedIn
        // LiveData is null.
        this.autoSwitchListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean _value = ActivityPortalBinding.this.toggle.isChecked();
                LoginPortalViewModel viewModel = ActivityPortalBinding.this.viewModel;
                int _flag = 1;
                if ((viewModel != null ? _flag : 0) != 0) {
                    MutableLiveData<Boolean> keepSignedInLive = viewModel.getKeepSignedIn();
                    if ((keepSignedInLive == null ? 0 : _flag) != 0) {
                        keepSignedInLive.setValue(_value);
                    }
                }
            }
        };
        // Writes the URL field's text back into portalUrl on each text change. That triggers
        // onFieldChange case 1 and bit 2, and the next pass sets the same text on the field again.
        // Nothing happens if the view model or its portalUrl LiveData is null.
        this.textListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String textValue = TextViewBindingAdapter.getTextString(ActivityPortalBinding.this.urlInput);
                LoginPortalViewModel viewModel = ActivityPortalBinding.this.viewModel;
                int _flag = 1;
                if ((viewModel != null ? _flag : 0) != 0) {
                    MutableLiveData<String> portalUrlLive = viewModel.getPortalUrl();
                    if ((portalUrlLive == null ? 0 : _flag) != 0) {
                        portalUrlLive.setValue(textValue);
                    }
                }
            }
        };
        this.dirtyFlags = -1L;
        // Clears the tags that mapBindings used to find these views.
        this.toggle.setTag(null);
        this.button.setTag(null);
        this.divider.setTag(null);
        this.urlInput.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.helpIcon.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.footerText.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, where
        // DataBindingUtil.getBinding() looks it up.
        root.setTag(R.id.dataBinding, this);
        this.onPrimaryClick = new ViewClickListener(this, 4);
        this.onContainerClick = new ViewClickListener(this, 1);
        this.onHelpClick = new ViewClickListener(this, 2);
        // The keyboard-action listener is a CallbackListener, so the action reaches onResult()
        // rather than onViewClick().
        this.keyListener = new CallbackListener(this, 3);
        synchronized (this) {
            // Only bit 64 is set. Every mask in executeBindings() includes it, so the first pass binds all
            // values and attaches the listeners.
            this.dirtyFlags = 64;
        }
        // Schedules the first executeBindings() pass instead of running it inside the constructor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the one-time bit 64 before the first pass.
        synchronized (this) {
            if (this.dirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of OR-ing into them. Bit 64 alone already selects every
            // update block and the listener wiring, so earlier bits add nothing.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    // Marks the binding dirty when one of the observed LiveData fields changes.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        LiveData liveData;
        boolean _result = false;
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings(), and fieldId 0 means
        // the whole value changed. Each case sets its matching dirty bit, and returning true asks
        // for a rebind.
        switch (localFieldId) {
            case 0:
                // The casts only check the object's type. An object of another type makes them
                // throw ClassCastException.
                liveData = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 1;
                        _result = true;
                    }
                }
                return _result;
            case 1:
                liveData = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 2;
                        _result = true;
                    }
                }
                return _result;
            case 2:
                liveData = (ContactListData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 4;
                        _result = true;
                    }
                }
                return _result;
            case 3:
                liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 8;
                        _result = true;
                    }
                }
                return _result;
            case 4:
                liveData = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 16;
                        _result = true;
                    }
                }
                return _result;
        }
        // executeBindings() registers no ids outside 0 to 4, so any other id returns false and
        // schedules nothing.
        return false;
    }

    @Override
    public void setViewModel(LoginPortalViewModel viewModel) {
        // Bit 32 makes the next pass fetch every LiveData from the new view model and re-register
        // ids 0 to 4. That moves the observers off the old model's LiveData. requestRebind()
        // defers this work to a later pass.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onResult(int sourceId, SelectionEvent event) {
        // keyListener reports the URL field's keyboard action here. Any sourceId or event runs
        // checkPortal(). Without a view model nothing runs.
        LoginPortalViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.checkPortal();
        }
    }

    @Override
    public final void onViewClick(int sourceId, View callbackField1) {
        LoginPortalViewModel viewModel;
        // Case 1, the root layout tap, sets portalState to UiText.EMPTY, so bit 1 re-evaluates the
        // error styling on the next pass. Case 2, the help icon, calls backToLanding(). Case 4,
        // the join button, calls checkPortal(). Ids without a case do nothing.
        switch (sourceId) {
            case 1:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.getPortalState().setValue(UiText.EMPTY);
                }
                return;
            case 2:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.backToLanding();
                }
                return;
            case 4:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.checkPortal();
                }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoginPortalViewModel viewModel = this.viewModel;
        CharSequence messageText;
        Drawable drawableSource;
        boolean stateIsError;
        LiveData portalUrlLive;
        String portalUrl;
        ContactsList contactsList;
        PasteAction pasteAction;
        boolean connected;
        boolean keepSignedIn;
        boolean textIsValid;
        // Bits 1 to 64 cover every value read from the view model. A pass with none of them set
        // takes the else branch, and every local stays false or null.
        if ((0x7fL & dirtyFlags) != 0L) {
            // Bits 1, 32 and 64 select this block: portalState changed, the view model is new, or
            // a full rebind is running.
            long stateFlags = dirtyFlags & 0x61L;
            if (stateFlags != 0L) {
                LiveData portalState;
                if (viewModel != null) {
                    portalState = viewModel.getPortalState();
                } else {
                    portalState = null;
                }
                // Registering id 0 with the current LiveData makes onFieldChange case 0 fire on
                // later changes. Registering null, when there is no view model, drops any earlier
                // registration.
                updateLiveDataRegistration(0, portalState);
                UiText uiState;
                if (portalState != null) {
                    uiState = (UiText) portalState.getValue();
                } else {
                    uiState = null;
                }
                // textIsValid is true only when the state reports isEmpty(). A null LiveData or a
                // null value counts as not valid. With no view model, the field therefore gets
                // input_error_border and stateIsError becomes true.
                if (uiState != null) {
                    textIsValid = uiState.isEmpty();
                    messageText = uiState.resolve(getRoot().getContext());
                } else {
                    messageText = null;
                    textIsValid = false;
                }
                if (stateFlags != 0L) {
                    dirtyFlags |= textIsValid ? 256L : 128L;
                }
                drawableSource = AppCompatResources.getDrawable(this.urlInput.getContext(),
                        textIsValid ? R.drawable.input_border : R.drawable.input_error_border);
                stateIsError = !textIsValid;
            } else {
                drawableSource = null;
                messageText = null;
                stateIsError = false;
                textIsValid = false;
            }
            // Bits 2, 32 and 64: the URL text is re-read when portalUrl changes or the view model
            // is new.
            if ((dirtyFlags & 0x62L) != 0L) {
                if (viewModel != null) {
                    portalUrlLive = viewModel.getPortalUrl();
                } else {
                    portalUrlLive = null;
                }
                updateLiveDataRegistration(1, portalUrlLive);
                if (portalUrlLive != null) {
                    portalUrl = (String) portalUrlLive.getValue();
                } else {
                    portalUrl = null;
                }
            } else {
                portalUrlLive = null;
                portalUrl = null;
            }
            // Bits 4, 32 and 64: the navigation value is read as a ContactsList and later passed
            // to setScrollTarget on the scroll view.
            if ((dirtyFlags & 0x64L) != 0L) {
                LiveData navigationEvent;
                if (viewModel != null) {
                    navigationEvent = viewModel.getNavigationEvent();
                } else {
                    navigationEvent = null;
                }
                updateLiveDataRegistration(2, navigationEvent);
                if (navigationEvent != null) {
                    contactsList = (ContactsList) navigationEvent.getValue();
                } else {
                    contactsList = null;
                }
            } else {
                contactsList = null;
            }
            // Needs bit 32 or 64 and a non-null view model. Otherwise pasteAction stays null, the
            // paste step at the end is skipped, and the field keeps whatever paste listener it
            // had.
            if ((dirtyFlags & 0x60L) != 0L && viewModel != null) {
                pasteAction = this.pasteAction;
                if (pasteAction == null) {
                    pasteAction = new PasteAction();
                    this.pasteAction = pasteAction;
                }
                pasteAction.viewModel = viewModel;
            } else {
                pasteAction = null;
            }
            // Bits 2, 8, 32 and 64. The connected flag is read whenever the URL, the connection or
            // the view model changes, because the join button depends on both the URL and the
            // connection.
            long enabledFlags = dirtyFlags & 0x6aL;
            if (enabledFlags != 0L) {
                LiveData<Boolean> connectedLive;
                if (viewModel != null) {
                    connectedLive = viewModel.getConnected();
                } else {
                    connectedLive = null;
                }
                updateLiveDataRegistration(3, connectedLive);
                // safeUnbox turns a null Boolean into false, so a missing LiveData or an unset
                // value counts as not connected.
                connected = ViewDataBinding.safeUnbox(connectedLive != null ? connectedLive.getValue() : null);
                if (enabledFlags != 0L) {
                    if (connected) {
                        // 0x400 gates the URL-length check below.
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            } else {
                connected = false;
            }
            // Bits 16, 32 and 64 for the switch. A null value unboxes to false.
            if ((dirtyFlags & 0x70L) != 0L) {
                LiveData keepSignedInLive;
                if (viewModel != null) {
                    keepSignedInLive = viewModel.getKeepSignedIn();
                } else {
                    keepSignedInLive = null;
                }
                updateLiveDataRegistration(4, keepSignedInLive);
                keepSignedIn = ViewDataBinding.safeUnbox(keepSignedInLive != null ? (Boolean) keepSignedInLive.getValue() : null);
            } else {
                keepSignedIn = false;
            }
        } else {
            drawableSource = null;
            connected = false;
            keepSignedIn = false;
            contactsList = null;
            pasteAction = null;
            textIsValid = false;
            messageText = null;
            portalUrlLive = null;
            portalUrl = null;
            stateIsError = false;
        }
        boolean valueOfCanJoin;
        // The join button needs a connection and a non-empty portal address.
        if ((dirtyFlags & 0x400L) != 0L) {
            // The URL is fetched again here. A pass triggered only by bit 8, a connection change,
            // skipped the portalUrl block above and left portalUrlLive null. Example: connected
            // becomes true while the field holds "abc", so the length is 3 and the button is
            // enabled. With an empty or null URL it stays disabled.
            if (viewModel != null) {
                portalUrlLive = viewModel.getPortalUrl();
            }
            updateLiveDataRegistration(1, portalUrlLive);
            if (portalUrlLive != null) {
                portalUrl = (String) portalUrlLive.getValue();
            }
            if ((portalUrl != null ? portalUrl.length() : 0) > 0) {
                valueOfCanJoin = true;
            } else {
                valueOfCanJoin = false;
            }
        } else {
            valueOfCanJoin = false;
        }
        long buttonFlags = dirtyFlags & 0x6aL;
        // Forces false whenever the connection is false. When none of bits 2, 8, 32 and 64 is set,
        // the button is not touched at all.
        if (buttonFlags == 0L || !connected) {
            valueOfCanJoin = false;
        }
        if ((dirtyFlags & 0x70L) != 0L) {
            // setChecked only changes the switch when its state differs. After autoSwitchListener
            // writes a value, the rebind finds the switch already in that state, which ends the
            // loop.
            CompoundButtonBindingAdapter.setChecked(this.toggle, keepSignedIn);
        }
        // One-time wiring, run on the first pass and after invalidateAll(). It sets up the switch, button, IME
        // action, text watcher, help icon and root-layout listeners, plus system insets.
        if ((dirtyFlags & 0x40L) != 0L) {
            CompoundButtonBindingAdapter.setListeners(this.toggle, null, this.autoSwitchListener);
            this.button.setOnClickListener(this.onPrimaryClick);
            // Registers keyListener for the URL field's keyboard action. The action is reported
            // through onResult().
            ViewBindingAdapters.setOnImeAction(this.urlInput, 6, 0, this.keyListener);
            // Only the inverse-binding slot is filled, so every text change runs textListener.
            TextViewBindingAdapter.setTextWatcher(this.urlInput, null, null, null, this.textListener);
            this.helpIcon.setOnClickListener(this.onHelpClick);
            this.rootLayout.setOnClickListener(this.onContainerClick);
            ViewBindingAdapters.applySystemInsets(this.rootLayout, true);
        }
        if (buttonFlags != 0L) {
            this.button.setEnabled(valueOfCanJoin);
        }
        // Valid state: the divider and subtitle are shown with the resolved message, over the
        // normal border. Error state: the title and footer are shown instead, over the error
        // border.
        if ((dirtyFlags & 0x61L) != 0L) {
            ViewBindingAdapters.setVisibleOrGone(this.divider, textIsValid);
            this.urlInput.setBackground(drawableSource);
            ViewBindingAdapters.setVisibleOrGone(this.titleText, stateIsError);
            TextViewBindingAdapter.setText(this.subtitleText, messageText);
            ViewBindingAdapters.setVisibleOrGone(this.subtitleText, textIsValid);
            ViewBindingAdapters.setVisibleOrGone(this.footerText, stateIsError);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            // TextViewBindingAdapter.setText leaves the field alone when it already holds the same
            // text. This stops textListener's write-back from looping.
            TextViewBindingAdapter.setText(this.urlInput, portalUrl);
        }
        if ((dirtyFlags & 0x60L) != 0L && pasteAction != null) {
            MibevoAutoCompleteEditText mibevoAutoCompleteEditText = this.urlInput;
            Intrinsics.checkNotNullParameter(mibevoAutoCompleteEditText, "<this>");
            Intrinsics.checkNotNullParameter(pasteAction, "listener");
            mibevoAutoCompleteEditText.setPasteListener(pasteAction);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            // A missing view model or value passes null as the scroll target.
            ViewBindingAdapters.setScrollTarget(this.scrollView, contactsList);
        }
    }
}

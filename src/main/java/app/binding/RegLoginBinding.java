/*
 * Connects the login-credentials views to LoginCredentialsViewModel in both directions.
 * executeBindings pulls LiveData values into the views. The three InverseBindingListener fields
 * push switch and text edits back into the view model. Click and editor callbacks go through
 * onViewClick and onResult to logIn, cancel or clearing the login status. The constructor maps the
 * views once, builds the callbacks and requests a full rebind. setViewModel and onFieldChange only
 * set dirty bits under the instance lock, and executeBindings takes and clears those bits in one
 * locked step before it writes to any view.
 */
package app.binding;

import app.contacts.ContactsList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.base.views.MibevoEditText;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.utils.ContactListData;
import widgets.PhoneKeyHandler;
import widgets.SelectionEvent;
import kotlin.jvm.functions.Function0;
import input.InputSource;
import app.listeners.CallbackListener;
import app.listeners.ViewClickListener;
import app.login.credentials.LoginCredentialsViewModel;
import androidx.appcompat.content.res.AppCompatResources;
import app.utils.UiText;
import app.adapters.ViewBindingAdapters;

/**
 * Binds the login-credentials screen to LoginCredentialsViewModel. In dirtyFlags, bits 0x1 to
 * 0x100 stand for the nine LiveData slots 0 to 8, in this order: canLogIn, usernameInput,
 * loginStatus, passwordInput, portalUrl, hint, contactList, connectionState,
 * keepSignedIn. Bit 0x200 marks a new view model and 0x400 a full rebind. Every value mask
 * contains 0x600, so either of those two bits refreshes all values.
 */
public class RegLoginBinding extends AbstractScreenBinding implements ViewClickListener.ClickHandler, CallbackListener.CallbackHandler {
    /**
     * Views that carry no binding expressions are found by id and placed in slots 10 to 14 of the
     * bindings array; mapBindings fills slots 0 to 9 itself.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    /**
     * The two paste actions are created on first need in executeBindings and then reused. Their
     * viewModel field is re-pointed on each pass that has 0x200 or 0x400 set.
     */
    public PrimaryPasteAction primaryPasteListener;
    public SecondaryPasteAction secondaryPasteListener;

    /**
     * The value -1 marks everything dirty until the constructor narrows it to the full-rebind bit.
     */
    public long dirtyFlags = -1;
    public final ConstraintLayout rootLayout;
    public final ScrollView scrollView;

    /**
     * Reverse binding for the switch. It writes the checked state to keepSignedIn and drops the
     * change if there is no view model or no LiveData. The write fires onFieldChange for slot 8,
     * which sets 0x100, so the next pass calls setChecked with the same value.
     */
    public InverseBindingListener switchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = enabledSwitch.isChecked();
            LoginCredentialsViewModel viewModel = RegLoginBinding.this.mViewModel;

            if ((viewModel != null)) {
                MutableLiveData<Boolean> keepSignedIn = viewModel.getKeepSignedIn();

                if ((keepSignedIn != null)) {
                    keepSignedIn.setValue(newValue);
                }
            }
        }
    };
    /**
     * The four callbacks are built in the constructor with ids 1 to 4. The id tells onViewClick
     * which action to run, and id 3 is the editor callback handled by onResult.
     */
    public final View.OnClickListener rootClickListener;
    public final View.OnClickListener helpClickListener;
    public final PhoneKeyHandler editorActionListener;
    public final View.OnClickListener submitClickListener;
    /**
     * Reverse binding for nameInput. Its text goes into the view model's passwordInput, the same
     * LiveData that executeBindings writes back into nameInput under mask 0x608.
     */
    public InverseBindingListener firstTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String newValue = TextViewBindingAdapter.getTextString(nameInput);
            LoginCredentialsViewModel viewModel = RegLoginBinding.this.mViewModel;

            if ((viewModel != null)) {
                MutableLiveData<String> passwordInput = viewModel.getPasswordInput();

                if ((passwordInput != null)) {
                    passwordInput.setValue(newValue);
                }
            }
        }
    };
    /**
     * Reverse binding for searchInput. Its text goes into usernameInput, which executeBindings
     * shows in searchInput under mask 0x602.
     */
    public InverseBindingListener secondTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String newValue = TextViewBindingAdapter.getTextString(searchInput);
            LoginCredentialsViewModel viewModel = RegLoginBinding.this.mViewModel;

            if ((viewModel != null)) {
                MutableLiveData<String> usernameInput = viewModel.usernameInput;

                if ((usernameInput != null)) {
                    usernameInput.setValue(newValue);
                }
            }
        }
    };

    static {
        viewIdIndex.put(R.id.activity_reg_login_btn_help, 10);
        viewIdIndex.put(R.id.logo, 11);
        viewIdIndex.put(R.id.login_auto_switch_text_flow, 12);
        viewIdIndex.put(R.id.activity_reg_login_auto_switch_text, 13);
        viewIdIndex.put(R.id.bottom_guide, 14);
    }

    public RegLoginBinding(final DataBindingComponent bindingComponent, final View view) {
        // The count of 15 covers slots 0 to 14, so it must grow if an id is added to viewIdIndex
        // beyond index 14.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 15, null, RegLoginBinding.viewIdIndex));
    }

    // The views are looked up once and shared by the super call and the body.
    private RegLoginBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        // The 9 sets the number of LiveData slots. Each slot is later filled by
        // updateLiveDataRegistration and reported back through onFieldChange with the same index.
        super(
                bindingComponent, view, 9,
                (View) bindings[4],
                (AppCompatTextView) bindings[3],
                (SwitchCompat) bindings[8],
                (AppCompatTextView) bindings[13],
                (AppCompatImageView) bindings[2],
                (AppCompatButton) bindings[9],
                (AppCompatImageView) bindings[10],
                (MibevoEditText) bindings[7],
                (MibevoEditText) bindings[6],
                (Guideline) bindings[14],
                (Flow) bindings[12],
                (AppCompatImageView) bindings[11],
                (AppCompatTextView) bindings[5]
        );
        // Clearing the tags removes the layout markers that mapBindings used to find these views.
        this.headerView.setTag(null);
        this.titleText.setTag(null);
        this.enabledSwitch.setTag(null);
        this.iconImage.setTag(null);
        this.actionButton.setTag(null);
        this.nameInput.setTag(null);
        this.searchInput.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.statusText.setTag(null);
        // Storing the binding under R.id.dataBinding lets DataBindingUtil.getBinding find it from
        // the root view.
        view.setTag(R.id.dataBinding, (Object) this);
        this.rootClickListener = new ViewClickListener(this, 1);
        this.helpClickListener = new ViewClickListener(this, 2);
        this.editorActionListener = new CallbackListener(this, 3);
        this.submitClickListener = new ViewClickListener(this, 4);
        // Only 0x400 is set. Every value mask contains that bit, so the first pass reads every
        // slot and also installs the listeners.
        synchronized (this) {
            this.dirtyFlags = 1024L;
        }
        this.requestRebind();
    }

    @Override
    public void setViewModel(final LoginCredentialsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        this.notifyPropertyChanged(35);
        this.requestRebind();
    }

    @Override
    public final void onResult(final int sourceId, final SelectionEvent selectionEvent) {
        final LoginCredentialsViewModel viewModel = this.mViewModel;
        if ((viewModel != null)) {
            viewModel.logIn();
        }
    }

    @Override
    public final void onViewClick(final int sourceId, final View view) {
        switch (sourceId) {
            case 4: {
                final LoginCredentialsViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.logIn();
                    break;
                }
                break;
            }
            case 2: {
                final LoginCredentialsViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.cancel();
                    break;
                }
                break;
            }
            case 1: {
                final LoginCredentialsViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.getLoginStatus().setValue(UiText.EMPTY);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the flags together means a change that arrives while views are being
        // written sets fresh bits and schedules another pass instead of being lost.
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final LoginCredentialsViewModel viewModel = this.mViewModel;
        PrimaryPasteAction primaryPaste;
        SecondaryPasteAction secondaryPaste;
        boolean progressEmpty;
        CharSequence progressText;
        Drawable nameInputBackground;
        Drawable searchInputBackground;
        String usernameValue;
        String passwordValue;
        String statusValue;
        CharSequence hintText;
        int hintColor;
        ContactsList portal;
        boolean connected;
        boolean keepSignedInValue;

        // The mask 0x7FF covers all nine slot bits plus 0x200 and 0x400. When none of them is set,
        // every value keeps its default below.
        if ((flags & 0x7FFL) != 0x0L) {
            if ((flags & 0x602L) != 0x0L) {
                LiveData<String> usernameInput;
                if ((viewModel != null)) {
                    usernameInput = viewModel.usernameInput;
                } else {
                    usernameInput = null;
                }

                // This call moves slot 1's observer to the current LiveData, or releases it on
                // null. Only then do later setValue calls reach case 1 of onFieldChange.
                this.updateLiveDataRegistration(1, usernameInput);
                if ((usernameInput != null)) {
                    usernameValue = usernameInput.getValue();
                } else {
                    usernameValue = null;
                }
            } else {
                usernameValue = null;
            }

            // The paste actions hold the model directly because they run later, outside this
            // method. With a null model both stay null, and the block that attaches them further
            // down is skipped.
            if ((flags & 0x600L) != 0x0L && (viewModel != null)) {
                primaryPaste = this.primaryPasteListener;
                if (primaryPaste == null) {
                    primaryPaste = new PrimaryPasteAction();
                    this.primaryPasteListener = primaryPaste;
                }
                primaryPaste.viewModel = viewModel;
                secondaryPaste = this.secondaryPasteListener;
                if (secondaryPaste == null) {
                    secondaryPaste = new SecondaryPasteAction();
                    this.secondaryPasteListener = secondaryPaste;
                }
                secondaryPaste.viewModel = viewModel;
            } else {
                secondaryPaste = null;
                primaryPaste = null;
            }

            if ((flags & 0x604L) != 0x0L) {
                LiveData<UiText> progressEvent;
                if ((viewModel != null)) {
                    progressEvent = viewModel.getLoginStatus();
                } else {
                    progressEvent = null;
                }

                this.updateLiveDataRegistration(2, progressEvent);
                UiText progressValue;
                if ((progressEvent != null)) {
                    progressValue = progressEvent.getValue();
                } else {
                    progressValue = null;
                }

                // A null status counts as not empty. Only a UiText whose isEmpty() returns true
                // gives progressEmpty true, and that value drives header and title visibility,
                // statusText's gone state and both field borders.
                if ((progressValue != null)) {
                    progressEmpty = progressValue.isEmpty();
                    progressText = progressValue.resolve(this.getRoot().getContext());
                } else {
                    progressText = null;
                    progressEmpty = false;
                }
                if (progressEmpty) {
                    flags |= 0x1000L;
                    flags |= 0x10000L;
                } else {
                    flags |= 0x800L;
                    flags |= 0x8000L;
                }

                // Example: the status is UiText.EMPTY, so both fields get input_border. Any
                // non-empty or null status gives both fields input_error_border.
                Context context = this.nameInput.getContext();
                if (progressEmpty) {
                    nameInputBackground = AppCompatResources.getDrawable(context, R.drawable.input_border);
                } else {
                    nameInputBackground = AppCompatResources.getDrawable(context, R.drawable.input_error_border);
                }
                if (progressEmpty) {
                    searchInputBackground = AppCompatResources.getDrawable(this.searchInput.getContext(), R.drawable.input_border);
                } else {
                    searchInputBackground = AppCompatResources.getDrawable(this.searchInput.getContext(), R.drawable.input_error_border);
                }
            } else {
                progressText = null;
                searchInputBackground = null;
                nameInputBackground = null;
                progressEmpty = false;
            }

            if ((flags & 0x608L) != 0x0L) {
                LiveData<String> passwordInput;
                if ((viewModel != null)) {
                    passwordInput = viewModel.getPasswordInput();
                } else {
                    passwordInput = null;
                }
                this.updateLiveDataRegistration(3, passwordInput);
                if ((passwordInput != null)) {
                    passwordValue = passwordInput.getValue();
                } else {
                    passwordValue = null;
                }
            } else {
                passwordValue = null;
            }

            if ((flags & 0x610L) != 0x0L) {
                LiveData<String> statusMessage;
                if ((viewModel != null)) {
                    statusMessage = viewModel.getPortalUrl();
                } else {
                    statusMessage = null;
                }
                this.updateLiveDataRegistration(4, statusMessage);
                if ((statusMessage != null)) {
                    statusValue = statusMessage.getValue();
                } else {
                    statusValue = null;
                }
            } else {
                statusValue = null;
            }

            // A missing hint leaves hintColor at 0 and hintText at null, and both are still
            // applied to searchInput when 0x20, 0x200 or 0x400 is set.
            if ((flags & 0x620L) != 0x0L) {
                LiveData<LoginCredentialsViewModel.LoginHint> hint;
                if ((viewModel != null)) {
                    hint = viewModel.hint;
                } else {
                    hint = null;
                }
                this.updateLiveDataRegistration(5, hint);
                LoginCredentialsViewModel.LoginHint loginHint;
                if ((hint != null)) {
                    loginHint = hint.getValue();
                } else {
                    loginHint = null;
                }
                UiText hintUiText;
                if ((loginHint != null)) {
                    hintUiText = loginHint.getHintText();
                    hintColor = loginHint.getHintColor(this.getRoot().getContext());
                } else {
                    hintColor = 0;
                    hintUiText = null;
                }
                if ((hintUiText != null)) {
                    hintText = hintUiText.resolve(this.getRoot().getContext());
                } else {
                    hintText = null;
                }
            } else {
                hintColor = 0;
                hintText = null;
            }

            if ((flags & 0x640L) != 0x0L) {
                LiveData selectedPortal;
                if ((viewModel != null)) {
                    selectedPortal = viewModel.getContactList();
                } else {
                    selectedPortal = null;
                }
                this.updateLiveDataRegistration(6, selectedPortal);
                if ((selectedPortal != null)) {
                    portal = (ContactsList) selectedPortal.getValue();
                } else {
                    portal = null;
                }
            } else {
                portal = null;
            }

            // Mask 0x681 makes a canLogIn change re-read the connection state as well. The result
            // is recorded as 0x4000 when connected or 0x2000 when not, and 0x4000 alone decides
            // whether canLogIn is read below.
            if ((flags & 0x681L) != 0x0L) {
                LiveData<Boolean> connectionState;
                if ((viewModel != null)) {
                    connectionState = viewModel.getConnectionState();
                } else {
                    connectionState = null;
                }

                this.updateLiveDataRegistration(7, connectionState);
                // safeUnbox turns a null or missing value into false, so an unset connection state
                // counts as disconnected.
                connected = ViewDataBinding.safeUnbox(connectionState != null ? connectionState.getValue() : null);
                if (connected) {
                    flags |= 0x4000L;
                } else {
                    flags |= 0x2000L;
                }
            } else {
                connected = false;
            }

            if ((flags & 0x700L) != 0x0L) {
                LiveData<Boolean> keepSignedIn;
                if ((viewModel != null)) {
                    keepSignedIn = viewModel.getKeepSignedIn();
                } else {
                    keepSignedIn = null;
                }

                this.updateLiveDataRegistration(8, keepSignedIn);
                keepSignedInValue = ViewDataBinding.safeUnbox(keepSignedIn != null ? keepSignedIn.getValue() : null);
            } else {
                keepSignedInValue = false;
            }
        } else {
            connected = false;
            hintColor = 0;
            searchInputBackground = null;
            keepSignedInValue = false;
            hintText = null;
            usernameValue = null;
            nameInputBackground = null;
            passwordValue = null;
            secondaryPaste = null;
            progressText = null;
            progressEmpty = false;
            primaryPaste = null;
            statusValue = null;
            portal = null;
        }

        // The login state is only read while connected.
        boolean canLogInValue;
        if ((flags & 0x4000L) != 0x0L) {
            LiveData<Boolean> canLogIn;
            if ((viewModel != null)) {
                canLogIn = viewModel.getCanLogIn();
            } else {
                canLogIn = null;
            }

            // Slot 0 is registered only in this branch. While disconnected, its observer keeps
            // whatever registration an earlier pass gave it.
            this.updateLiveDataRegistration(0, canLogIn);
            canLogInValue = ViewDataBinding.safeUnbox((canLogIn != null) ? canLogIn.getValue() : null);
        } else {
            canLogInValue = false;
        }
        // The button is enabled only when loginFlags is non-zero, connected is true and canLogIn
        // is true. Example: connected is true and canLogIn holds null; safeUnbox gives false, so
        // setEnabled(false) runs.
        final long loginFlags = flags & 0x681L;
        if (loginFlags == 0x0L || !connected) {
            canLogInValue = false;
        }

        if ((flags & 0x604L) != 0x0L) {
            ViewBindingAdapters.setVisible(this.headerView, progressEmpty);
            TextViewBindingAdapter.setText(this.statusText, progressText);
            ViewBindingAdapters.setVisible(this.titleText, progressEmpty);
            this.nameInput.setBackground(nameInputBackground);
            this.searchInput.setBackground(searchInputBackground);
            ViewBindingAdapters.setGone(this.statusText, progressEmpty);
        }
        if ((flags & 0x700L) != 0x0L) {
            CompoundButtonBindingAdapter.setChecked(this.enabledSwitch, keepSignedInValue);
        }

        // Listeners are installed only on a full rebind, which happens at construction and in
        // invalidateAll, so they are never stacked on a plain value change.
        if ((flags & 0x400L) != 0x0L) {
            CompoundButtonBindingAdapter.setListeners(this.enabledSwitch, null, this.switchListener);
            this.iconImage.setOnClickListener(this.helpClickListener);
            this.actionButton.setOnClickListener(this.submitClickListener);
            ViewBindingAdapters.setOnEditorActionListener(this.nameInput, EditorInfo.IME_ACTION_DONE, 0, this.editorActionListener);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, this.firstTextListener);
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, this.secondTextListener);
            this.rootLayout.setOnClickListener(this.rootClickListener);
            ViewBindingAdapters.setFocusableInTouchMode(this.rootLayout, true);
        }

        if (loginFlags != 0x0L) {
            this.actionButton.setEnabled(canLogInValue);
        }

        // TextViewBindingAdapter.setText skips the write when the text is unchanged, so echoing a
        // value that the reverse listener just stored does not reset the cursor.
        if ((flags & 0x608L) != 0x0L) {
            TextViewBindingAdapter.setText(this.nameInput, passwordValue);
        }

        // The actions are attached crosswise to match the text mapping: nameInput gets the action
        // that marks passwordSource, and searchInput gets the one that marks usernameSource. The
        // Intrinsics checks throw on null arguments.
        if ((flags & 0x600L) != 0x0L && secondaryPaste != null && primaryPaste != null) {
            Intrinsics.checkNotNullParameter(this.nameInput, "<this>");
            Intrinsics.checkNotNullParameter(secondaryPaste, "listener");
            this.nameInput.setTextPastedListener(secondaryPaste);

            Intrinsics.checkNotNullParameter(this.searchInput, "<this>");
            Intrinsics.checkNotNullParameter(primaryPaste, "listener");
            this.searchInput.setTextPastedListener(primaryPaste);
        }

        if ((flags & 0x620L) != 0x0L) {
            this.searchInput.setHint(hintText);
            this.searchInput.setHintTextColor(hintColor);
        }

        if ((flags & 0x602L) != 0x0L) {
            TextViewBindingAdapter.setText(this.searchInput, usernameValue);
        }

        if ((flags & 0x640L) != 0x0L) {
            // Receives the contact-list slot value, which is null when there is no model.
            ViewBindingAdapters.setContactList(this.scrollView, portal);
        }

        if ((flags & 0x610L) != 0x0L) {
            // titleText shows the portalUrl value.
            this.titleText.setText(statusValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1024L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 8: {
                final MutableLiveData<Boolean> liveData = (MutableLiveData<Boolean>) object;

                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 256;
                    }

                    return true;
                }

                return false;
            }
            case 7: {
                final LiveData<Boolean> liveData = (LiveData<Boolean>) object;
                if ((fieldId == 0)) {
                    synchronized (this) {
                        this.dirtyFlags |= 128;
                    }

                    return true;
                }

                return false;
            }
            case 6: {
                final ContactListData liveData = (ContactListData) object;
                if ((fieldId == 0)) {
                    synchronized (this) {
                        this.dirtyFlags |= 64;
                    }

                    return true;
                }

                return false;
            }
            case 5: {
                final MutableLiveData<LoginCredentialsViewModel.LoginHint> liveData = (MutableLiveData<LoginCredentialsViewModel.LoginHint>) object;
                if ((fieldId == 0)) {
                    synchronized (this) {
                        this.dirtyFlags |= 32;
                    }

                    return true;
                }

                return false;
            }
            case 4: {
                final MutableLiveData<String> liveData = (MutableLiveData<String>) object;
                if ((fieldId == 0)) {
                    synchronized (this) {
                        this.dirtyFlags |= 16;
                    }

                    return true;
                }

                return false;
            }
            case 3: {
                final MutableLiveData<String> liveData = (MutableLiveData<String>) object;
                if ((fieldId == 0)) {
                    synchronized (this) {
                        this.dirtyFlags |= 8;
                    }

                    return true;
                }

                return false;
            }
            case 2: {
                final MutableLiveData<UiText> liveData = (MutableLiveData<UiText>) object;
                if ((fieldId == 0)) {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }

                    return true;
                }

                return false;
            }
            case 1: {
                final MutableLiveData<String> liveData = (MutableLiveData<String>) object;
                if ((fieldId == 0)) {
                    synchronized (this) {
                        this.dirtyFlags |= 2;
                    }

                    return true;
                }

                return false;
            }
            case 0: {
                final LiveData<Boolean> liveData = (LiveData<Boolean>) object;
                if ((fieldId == 0)) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1;
                    }

                    return true;
                }

                return false;
            }
        }
    }

    /**
     * Paste action attached to searchInput. It records that the username came from a user paste,
     * and it returns null because Function0 must return a value. executeBindings sets viewModel
     * before attaching the action.
     */
    public static class PrimaryPasteAction implements Function0 {
        public LoginCredentialsViewModel viewModel;

        @Override
        public Object invoke() {
            final LoginCredentialsViewModel viewModel = this.viewModel;

            viewModel.usernameSource = InputSource.UserPaste;

            return null;
        }
    }

    /**
     * Paste action attached to nameInput. It marks passwordSource as a user paste, which is the
     * field the first text listener feeds from nameInput.
     */
    public static class SecondaryPasteAction implements Function0 {
        public LoginCredentialsViewModel viewModel;

        @Override
        public Object invoke() {
            final LoginCredentialsViewModel viewModel = this.viewModel;

            viewModel.passwordSource = InputSource.UserPaste;
            return null;
        }
    }
}

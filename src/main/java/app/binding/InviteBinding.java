/*
 * Binds the views of an SMS invite screen to an SmsInviteViewModel. LiveData values such as the
 * phone number, selected country, message and link text, character counts, progress, errors and
 * contacts are pushed into views, while three inverse listeners push user edits back into the view
 * model. All change tracking runs through one bit mask, mDirtyFlags, guarded by synchronizing on
 * this: bits 0x1 to 0x400 stand for LiveData fields 0 to 10, 0x800 for a new view model and 0x1000
 * for a full rebind. onFieldChange, setViewModel and invalidateAll set bits and request a rebind,
 * and executeBindings takes and clears the mask, recomputes only the values whose masks are hit,
 * then writes the views. Clicks arrive through three ViewClickListener callbacks in onViewClick,
 * which validates numbers with libphonenumber and posts events to the view model.
 */
package app.binding;

import androidx.lifecycle.MutableLiveData;

import android.text.InputFilter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.conference.sms.SmsInviteViewModel;
import app.contacts.ContactsList;
import app.invite.CountryCode;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.net.response.PortalParameters;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import invite.InviteManager;
import kotlin.Pair;
import app.utils.ContactListData;
import app.utils.LogLevel2;
import app.utils.ProgressLiveData;
import app.utils.UiText;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.conference.in_call.invite.ContactsAutoCompleteEditText;
import app.adapters.ViewBindingAdapters;

public class InviteBinding extends InviteContactsBinding implements ViewClickListener.ClickHandler {

    /**
     * Maps ids of views that have no binding expressions to their slots in the array mapBindings
     * returns; the slot numbers must match the casts in the private constructor, e.g. R.id.caller
     * sits in slot 16 and is cast to ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // views that have ids but no bindings
    static {
        sViewsWithIds.put(R.id.message1, 15);
        sViewsWithIds.put(R.id.caller, 16);
        sViewsWithIds.put(R.id.arrow, 17);
        sViewsWithIds.put(R.id.message2, 18);
        sViewsWithIds.put(R.id.enter_sms, 19);
    }

    public final ScrollView mboundView0;
    public final ProgressBar mboundView14;
    public final View.OnClickListener mCallback5;
    public final View.OnClickListener mCallback6;
    public final View.OnClickListener mCallback4;

    public InviteBinding(DataBindingComponent component, View view) {
        // mapBindings returns 20 slots, indexes 0 to 19, one per tagged or id'd view, and the
        // private constructor casts each slot to its view type.
        this(component, view, ViewDataBinding.mapBindings(component, view, 20, null, sViewsWithIds));
    }

    private InviteBinding(DataBindingComponent component, View view, Object[] objects) {
        // The 11 passed to the base class is the number of observed LiveData fields, ids 0 to 10,
        // the same ids used by updateLiveDataRegistration in executeBindings and by the switch in
        // onFieldChange.
        super(component, view, 11
                , (AppCompatImageView) objects[17]
                , (View) objects[2]
                , (ConstraintLayout) objects[16]
                , (AppCompatImageView) objects[7]
                , (AppCompatTextView) objects[5]
                , (ConstraintLayout) objects[3]
                , (ConstraintLayout) objects[19]
                , (AppCompatTextView) objects[8]
                , (AppCompatTextView) objects[1]
                , (AppCompatTextView) objects[4]
                , (ContactsAutoCompleteEditText) objects[6]
                , (AppCompatTextView) objects[10]
                , (AppCompatTextView) objects[15]
                , (AppCompatTextView) objects[18]
                , (AppCompatTextView) objects[12]
                , (AppCompatButton) objects[13]
                , (AppCompatEditText) objects[9]
                , (AppCompatTextView) objects[11]
        );
        // The layout tags only let mapBindings find the bound views, so they are cleared once each
        // view has been cast into its field.
        this.separator.setTag(null);
        this.backButton.setTag(null);
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.labelText1.setTag(null);
        this.labelText2.setTag(null);
        this.labelText3.setTag(null);
        this.searchInput.setTag(null);
        this.emptyText.setTag(null);
        this.mboundView0 = (ScrollView) objects[0];
        this.mboundView0.setTag(null);
        this.mboundView14 = (ProgressBar) objects[14];
        this.mboundView14.setTag(null);
        this.footerText.setTag(null);
        this.inviteButton.setTag(null);
        this.messageInput.setTag(null);
        this.helperText.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding so it can be looked up again
        // from that view.
        view.setTag(R.id.dataBinding, this);
        // Each callback carries the id that onViewClick switches on: 1 for contentLayout, 2 for
        // backButton and 3 for inviteButton, as attached in executeBindings.
        this.mCallback5 = new ViewClickListener(this, 2);
        this.mCallback6 = new ViewClickListener(this, 3);
        this.mCallback4 = new ViewClickListener(this, 1);
        // Setting only 0x1000 is enough for the first pass, because every mask tested in
        // executeBindings includes that bit; the click listeners and text watchers are installed
        // only under it.
        synchronized (this) {
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Taking and zeroing the mask under the lock means a change that arrives during the rebind
        // sets fresh bits for the next pass rather than being cleared by this one.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The view model is read once into a local, so the whole pass works against one instance
        // even if setViewModel runs meanwhile.
        SmsInviteViewModel smsInviteViewModel = viewModel;
        boolean searchTextNotEmpty;
        CharSequence viewModelErrorMsgText;
        String dialCodeText;
        ContactsList contactsList;
        String additionalTextValue;
        boolean messageEditable;
        boolean numberEditable;
        boolean searchTextEmpty;
        boolean numberNotEditable;
        int messageTextColor;
        String statusTextValue;
        String searchText;
        String messageTextValue;
        String flagEmoji;
        String messageLabel;
        boolean footerGone;
        boolean errorEmpty;
        LiveData<?> inviteProgressData;
        boolean smsTextReadOnly;
        ProgressLiveData.ProgressInfo progressState;
        boolean inProgress;
        int messageMaxLength;
        // Each block below tests its field bit together with 0x800 and 0x1000; for example 0x1801
        // means field 0 (character count) changed, a new view model was set, or a full rebind was
        // asked for. A skipped block leaves its values at null, false or 0, and the matching view
        // write further down is skipped as well.
        if ((dirtyFlags & 0x1fffL) != 0L) {
            if ((dirtyFlags & 0x1801L) != 0L) {
                LiveData<?> liveData = smsInviteViewModel != null ? smsInviteViewModel.getCharacterCount() : null;
                // Registering under id 0 with the current view model's LiveData keeps field 0
                // observing that instance, so a later change to it comes back through
                // onFieldChange as bit 0x1.
                updateLiveDataRegistration(0, liveData);
                statusTextValue = liveData != null ? (String) liveData.getValue() : null;
            } else {
                statusTextValue = null;
            }
            if ((dirtyFlags & 0x1802L) != 0L) {
                inviteProgressData = smsInviteViewModel != null ? smsInviteViewModel.getProgress() : null;
                updateLiveDataRegistration(1, inviteProgressData);
                progressState = inviteProgressData != null ? (ProgressLiveData.ProgressInfo) inviteProgressData.getValue() : null;
                inProgress = progressState != null ? progressState.getInProgress() : false;
            } else {
                inProgress = false;
                inviteProgressData = null;
                progressState = null;
            }
            if ((dirtyFlags & 0x1804L) != 0L) {
                LiveData<?> liveData = smsInviteViewModel != null ? smsInviteViewModel.getFirstName() : null;
                updateLiveDataRegistration(2, liveData);
                messageTextValue = liveData != null ? (String) liveData.getValue() : null;
            } else {
                messageTextValue = null;
            }
            if ((dirtyFlags & 0x1808L) != 0L) {
                LiveData<?> liveData = smsInviteViewModel != null ? smsInviteViewModel.getRemainingChars() : null;
                updateLiveDataRegistration(3, liveData);
                // remainingChars is what the message, newline and link leave of the 160, so the
                // message may grow by that much beyond its current length. A null view model
                // gives 0, and a LengthFilter of 0 accepts no typed characters.
                String message = smsInviteViewModel != null ? smsInviteViewModel.getFirstName().getValue() : null;
                messageMaxLength = ViewDataBinding.safeUnbox(liveData != null ? (Integer) liveData.getValue() : null)
                        + (message != null ? message.length() : 0);
            } else {
                messageMaxLength = 0;
            }
            if ((dirtyFlags & 0x1810L) != 0L) {
                LiveData<?> liveData = smsInviteViewModel != null ? smsInviteViewModel.isSmsEnabled() : null;
                updateLiveDataRegistration(4, liveData);
                // Example: a null isSmsEnabled unboxes to false, so footerGone is true and
                // footerText is hidden; only a value of true shows the footer.
                footerGone = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null));
            } else {
                footerGone = false;
            }
            if ((dirtyFlags & 0x1820L) != 0L) {
                LiveData<?> liveData = smsInviteViewModel != null ? smsInviteViewModel.getCanSend() : null;
                updateLiveDataRegistration(5, liveData);
                // Example: a null canSend gives numberEditable false and numberNotEditable true,
                // so contentLayout is gone and searchInput is disabled.
                numberEditable = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                numberNotEditable = ViewDataBinding.safeUnbox(!numberEditable);
            } else {
                numberEditable = false;
                numberNotEditable = false;
            }
            if ((dirtyFlags & 0x1840L) != 0L) {
                LiveData<?> liveData = smsInviteViewModel != null ? smsInviteViewModel.getNumberError() : null;
                updateLiveDataRegistration(6, liveData);
                UiText numberError = liveData != null ? (UiText) liveData.getValue() : null;
                // A null error leaves errorEmpty false, so separator and labelText2 stay visible,
                // labelText2 with null text; only a UiText whose isEmpty returns true hides both.
                if (numberError != null) {
                    errorEmpty = numberError.isEmpty();
                    viewModelErrorMsgText = numberError.resolve(getRoot().getContext());
                } else {
                    viewModelErrorMsgText = null;
                    errorEmpty = false;
                }
            } else {
                viewModelErrorMsgText = null;
                errorEmpty = false;
            }
            // The 0x1882 mask includes the progress bit 0x2, so a progress change alone recomputes
            // the search text and, through 0x40000, the enabled state of the invite button.
            long searchChanged = dirtyFlags & 0x1882L;
            if (searchChanged != 0L) {
                LiveData<?> liveData = smsInviteViewModel != null ? smsInviteViewModel.getPhoneNumber() : null;
                updateLiveDataRegistration(7, liveData);
                searchText = liveData != null ? (String) liveData.getValue() : null;
                searchTextNotEmpty = !(searchText != null ? searchText.isEmpty() : false);
                if (searchChanged != 0L) {
                    // 0x40000: the invite button state depends on the progress state
                    if (searchTextNotEmpty) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // This test uses 0x1880 without the progress bit because searchTextEmpty only
                // feeds backButton and searchInput, which are written under 0x1880. Example: text
                // "" has length 0, so backButton is made invisible.
                searchTextEmpty = (dirtyFlags & 0x1880L) != 0L && (searchText != null ? searchText.length() : 0) == 0;
            } else {
                searchText = null;
                searchTextNotEmpty = false;
                searchTextEmpty = false;
            }
            long viewModelChanged = dirtyFlags & 0x1800L;
            if (viewModelChanged != 0L) {
                // The read-only flag comes from portal parameters through a plain getter, not a
                // LiveData, so it is refreshed only when a new view model is set or on a full
                // rebind.
                PortalParameters portalParams = smsInviteViewModel != null ? smsInviteViewModel.getParameters() : null;
                smsTextReadOnly = portalParams != null ? portalParams.getSmsServiceUserCannotChangeTXT() : false;
                messageEditable = !smsTextReadOnly;
                if (viewModelChanged != 0L) {
                    if (messageEditable) {
                        dirtyFlags = dirtyFlags | 0x4000L | 0x10000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x2000L | 0x8000L;
                    }
                }
                // Editable messages are drawn in colorWhite and read-only ones in
                // colorWhiteAlpha7F, and the label switches between the enter-message and plain
                // message strings.
                messageTextColor = ViewDataBinding.getColorFromResource(messageInput,
                        messageEditable ? R.color.colorWhite : R.color.colorWhiteAlpha7F);
                if (messageEditable) {
                    messageLabel = labelText1.getResources().getString(R.string.INVITE__enter_text_message);
                } else {
                    messageLabel = labelText1.getResources().getString(R.string.INVITE__text_message);
                }
            } else {
                messageLabel = null;
                messageTextColor = 0;
                messageEditable = false;
                smsTextReadOnly = false;
            }
            if ((dirtyFlags & 0x1900L) != 0L) {
                LiveData<?> liveData = smsInviteViewModel != null ? smsInviteViewModel.getSelectedCountry() : null;
                updateLiveDataRegistration(8, liveData);
                CountryCode country = liveData != null ? (CountryCode) liveData.getValue() : null;
                int dialCode;
                if (country != null) {
                    flagEmoji = country.getFlag();
                    dialCode = country.getCode();
                } else {
                    dialCode = 0;
                    flagEmoji = null;
                }
                // Example: a country whose code is 49 gives "+49"; a null country gives "+0" and
                // no flag.
                dialCodeText = "+" + dialCode;
            } else {
                dialCodeText = null;
                flagEmoji = null;
            }
            if ((dirtyFlags & 0x1a00L) != 0L) {
                LiveData<?> liveData = smsInviteViewModel != null ? smsInviteViewModel.getLastName() : null;
                updateLiveDataRegistration(9, liveData);
                additionalTextValue = liveData != null ? (String) liveData.getValue() : null;
            } else {
                additionalTextValue = null;
            }
            if ((dirtyFlags & 0x1c00L) != 0L) {
                LiveData<?> liveData = smsInviteViewModel != null ? smsInviteViewModel.getSendState() : null;
                updateLiveDataRegistration(10, liveData);
                contactsList = liveData != null ? (ContactsList) liveData.getValue() : null;
            } else {
                contactsList = null;
            }
        } else {
            searchTextNotEmpty = false;
            viewModelErrorMsgText = null;
            messageEditable = false;
            messageMaxLength = 0;
            messageTextValue = null;
            progressState = null;
            flagEmoji = null;
            messageLabel = null;
            dialCodeText = null;
            searchText = null;
            errorEmpty = false;
            numberEditable = false;
            smsTextReadOnly = false;
            inProgress = false;
            searchTextEmpty = false;
            numberNotEditable = false;
            messageTextColor = 0;
            additionalTextValue = null;
            inviteProgressData = null;
            contactsList = null;
            footerGone = false;
            statusTextValue = null;
        }
        // inviteEnabled is taken from the progress state only when the search text is not empty
        // (bit 0x40000), and is then forced false whenever the search bits are clear or the text
        // is empty. Example: text "123" with no send in progress enables the button, and the same
        // text during a send disables it.
        boolean inviteEnabled;
        if ((dirtyFlags & 0x40000L) != 0L) {
            if (smsInviteViewModel != null) {
                inviteProgressData = smsInviteViewModel.getProgress();
            }
            // Registers id 1 again with the progress LiveData; when that LiveData is null,
            // progressState and inProgress keep the values from the earlier block.
            updateLiveDataRegistration(1, inviteProgressData);
            if (inviteProgressData != null) {
                progressState = (ProgressLiveData.ProgressInfo) inviteProgressData.getValue();
            }
            if (progressState != null) {
                inProgress = progressState.getInProgress();
            }
            inviteEnabled = !inProgress;
        } else {
            inviteEnabled = false;
        }
        long searchFlags = dirtyFlags & 0x1882L;
        if (searchFlags == 0L || !searchTextNotEmpty) {
            inviteEnabled = false;
        }
        if ((dirtyFlags & 0x1840L) != 0L) {
            ViewBindingAdapters.goneIf(this.separator, errorEmpty);
            TextViewBindingAdapter.setText(this.labelText2, viewModelErrorMsgText);
            ViewBindingAdapters.goneIf(this.labelText2, errorEmpty);
        }
        // Listeners and text watchers are installed only on a full rebind, so a new view model
        // alone reuses them; each watcher calls an inverse listener that reads the current
        // viewModel field at the moment of the edit.
        if ((dirtyFlags & 0x1000L) != 0L) {
            this.backButton.setOnClickListener(this.mCallback5);
            this.contentLayout.setOnClickListener(this.mCallback4);
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, numberChangedListener);
            this.inviteButton.setOnClickListener(this.mCallback6);
            TextViewBindingAdapter.setTextWatcher(this.messageInput, null, null, null, prefixChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.helperText, null, null, null, messageChangedListener);
        }
        if ((dirtyFlags & 0x1880L) != 0L) {
            ViewBindingAdapters.invisibleIf(this.backButton, searchTextEmpty);
            // The binding adapter leaves the view alone when its text already matches, so echoing
            // an edit back from phoneNumber does not start a loop.
            TextViewBindingAdapter.setText(this.searchInput, searchText);
        }
        if ((dirtyFlags & 0x1900L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, dialCodeText);
            TextViewBindingAdapter.setText(this.labelText3, flagEmoji);
        }
        if ((dirtyFlags & 0x1820L) != 0L) {
            ViewBindingAdapters.goneIf(this.contentLayout, numberNotEditable);
            this.searchInput.setEnabled(numberEditable);
        }
        if ((dirtyFlags & 0x1800L) != 0L) {
            TextViewBindingAdapter.setText(this.labelText1, messageLabel);
            this.messageInput.setEnabled(messageEditable);
            this.messageInput.setTextColor(messageTextColor);
            ViewBindingAdapters.goneIf(this.helperText, smsTextReadOnly);
        }
        if ((dirtyFlags & 0x1801L) != 0L) {
            TextViewBindingAdapter.setText(this.emptyText, statusTextValue);
        }
        if ((dirtyFlags & 0x1c00L) != 0L) {
            // The contact list from getSendState is handed to the root scroll view through the
            // project's setContacts adapter.
            ViewBindingAdapters.setContacts(this.mboundView0, contactsList);
        }
        if ((dirtyFlags & 0x1802L) != 0L) {
            // While a send runs, the progress bar is shown and the invite button is made
            // invisible, keeping its space in the layout.
            ViewBindingAdapters.visibleIf(this.mboundView14, inProgress);
            ViewBindingAdapters.invisibleIf(this.inviteButton, inProgress);
        }
        if ((dirtyFlags & 0x1810L) != 0L) {
            ViewBindingAdapters.goneIf(this.footerText, footerGone);
        }
        // The enabled state is written only when the search or progress bits changed; otherwise
        // the button keeps its last state.
        if (searchFlags != 0L) {
            this.inviteButton.setEnabled(inviteEnabled);
        }
        if ((dirtyFlags & 0x1808L) != 0L) {
            // replace the first length filter of the message input, or append one
            TextView view = this.messageInput;
            InputFilter[] filters = view.getFilters();
            if (filters != null) {
                boolean found = false;
                for (int i = 0; i < filters.length; i++) {
                    InputFilter filter = filters[i];
                    if (filter instanceof InputFilter.LengthFilter) {
                        // A LengthFilter that already has the wanted max is left in place; only
                        // one with a different max is replaced, so other filters keep their order.
                        if (((InputFilter.LengthFilter) filter).getMax() != messageMaxLength) {
                            filters[i] = new InputFilter.LengthFilter(messageMaxLength);
                        }
                        found = true;
                        break;
                    }
                }
                // With no LengthFilter present, the array grows by one and the new filter goes
                // last.
                if (!found) {
                    InputFilter[] grown = new InputFilter[filters.length + 1];
                    System.arraycopy(filters, 0, grown, 0, filters.length);
                    grown[grown.length - 1] = new InputFilter.LengthFilter(messageMaxLength);
                    filters = grown;
                }
            } else {
                filters = new InputFilter[]{new InputFilter.LengthFilter(messageMaxLength)};
            }
            view.setFilters(filters);
        }
        // The length filter is updated before this text is set, so TextView checks the new text
        // against the new limit.
        if ((dirtyFlags & 0x1804L) != 0L) {
            TextViewBindingAdapter.setText(this.messageInput, messageTextValue);
        }
        if ((dirtyFlags & 0x1a00L) != 0L) {
            TextViewBindingAdapter.setText(this.helperText, additionalTextValue);
        }
    }

    /**
     * Pushes edits in the search input back to phoneNumber; a null view model or null field
     * drops the edit.
     */
    public InverseBindingListener numberChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs from the watcher installed in executeBindings after each edit; setting
            // phoneNumber marks field 7 dirty and schedules a rebind, which writes the same text
            // back to searchInput.
            String text = TextViewBindingAdapter.getTextString(searchInput);
            SmsInviteViewModel viewModel = InviteBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> searchInputText = viewModel.getPhoneNumber();
                if (searchInputText != null) {
                    searchInputText.setValue(text);
                }
            }
        }
    };

    /**
     * Pushes edits in messageInput back to firstName (the message); a null view model or null field drops the
     * edit.
     */
    public InverseBindingListener prefixChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Setting firstName marks field 2 dirty, and the next pass also recomputes the length
            // limit only if remainingChars (field 3) changes.
            String text = TextViewBindingAdapter.getTextString(messageInput);
            SmsInviteViewModel viewModel = InviteBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> messageText = viewModel.getFirstName();
                if (messageText != null) {
                    messageText.setValue(text);
                }
            }
        }
    };

    /**
     * Pushes edits in helperText back to lastName (the link); a null view model or null field drops the
     * edit.
     */
    public InverseBindingListener messageChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(helperText);
            SmsInviteViewModel viewModel = InviteBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> additionalText = viewModel.getLastName();
                if (additionalText != null) {
                    additionalText.setValue(text);
                }
            }
        }
    };

    /**
     * Starts with all bits set, but the constructor overwrites it with 0x1000 before the first
     * pass; any nonzero value means bindings are pending.
     */
    public long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the local field id passed to updateLiveDataRegistration, and each
        // handler sets bit 1 << id; for example id 7 sets 0x80. Returning true tells the base
        // class the change matters, while an unknown id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeStatusText((LiveData<?>) object, fieldId);
            case 1:
                return onChangeInviteProgressData((ProgressLiveData) object, fieldId);
            case 2:
                return onChangeMessageText((LiveData<?>) object, fieldId);
            case 3:
                return onChangeMessageMaxLength((LiveData<?>) object, fieldId);
            case 4:
                return onChangeFooterVisible((LiveData<?>) object, fieldId);
            case 5:
                return onChangeNumberEditable((LiveData<?>) object, fieldId);
            case 6:
                return onChangeNumberError((LiveData<?>) object, fieldId);
            case 7:
                return onChangeSearchInputText((LiveData<?>) object, fieldId);
            case 8:
                return onChangeSelectedCountry((LiveData<?>) object, fieldId);
            case 9:
                return onChangeAdditionalText((LiveData<?>) object, fieldId);
            case 10:
                return onChangeContactList((ContactListData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStatusText(LiveData<?> liveData, int fieldId) {
        // LiveData changes arrive with fieldId 0; any other id is ignored and reported as
        // unhandled. The remaining handlers follow the same rule with their own bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInviteProgressData(ProgressLiveData progressLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMessageText(LiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMessageMaxLength(LiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFooterVisible(LiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNumberEditable(LiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNumberError(LiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSearchInputText(LiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelectedCountry(LiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAdditionalText(LiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContactList(ContactListData contactListData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SmsInviteViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one set during a pass in progress, counts as pending.
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void onViewClick(int i, View view) {
        switch (i) {
            case 2: {
                SmsInviteViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // The back button clears the screen's state through reset.
                    viewModel.reset();
                }
                break;
            }
            case 3: {
                SmsInviteViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    Logger2.log(viewModel, LogLevel2.Debug, "showInviteDialog");
                    // The country and number come back separately and are joined as
                    // "+<code><number>", then parsed with the country's enum name as the default
                    // region. Example: code 44 and number "7700900123" give "+447700900123".
                    Pair numberParts = viewModel.getCountryAndNumber();
                    CountryCode country = (CountryCode) numberParts.getFirst();
                    String number = (String) numberParts.getSecond();
                    MutableLiveData<UiText> numberError = viewModel.getNumberError();
                    int errorType = -1;
                    UiText error;
                    try {
                        PhoneNumberUtil helper = PhoneNumberUtil.getInstance();
                        PhoneNumber parsed = helper.parse("+" + country.getCode() + number, country.name());
                        // A valid number stores UiText.EMPTY, which passes the empty check below
                        // and goes on to the duplicate test.
                        if (helper.isValidNumber(parsed)) {
                            UiText.Companion companion = UiText.Companion;
                            error = UiText.EMPTY;
                        } else {
                            // A number that parses but is invalid is classified by
                            // isPossibleNumberWithReason; a possible length with a wrong pattern
                            // returns IS_POSSIBLE, which maps to -1 and the generic message.
                            PhoneNumberUtil.ValidationResult reason = helper.isPossibleNumberWithReason(parsed);
                            int mapped;
                            // A null reason maps to -1, which falls through to the generic "format is
                            // wrong" message; mapped 1 gives "too short" and mapped 2 gives "too
                            // long".
                            if (reason == PhoneNumberUtil.ValidationResult.TOO_SHORT) {
                                mapped = 1;
                            } else if (reason == PhoneNumberUtil.ValidationResult.TOO_LONG) {
                                mapped = 2;
                            } else {
                                mapped = -1;
                            }
                            error = mapped != 1
                                    ? mapped != 2
                                    ? UiText.Companion.fromResource(R.string.INVITE__number_format_is_wrong)
                                    : UiText.Companion.fromResource(R.string.INVITE__mobile_number_is_too_long)
                                    : UiText.Companion.fromResource(R.string.INVITE__mobile_number_is_too_short);
                        }
                    } catch (NumberParseException e) {
                        NumberParseException.ErrorType type = e.getErrorType();
                        // A null type keeps errorType at -1, the generic message. Mapped 1 or 2 gives
                        // "too short", 3 gives "too long", and anything else gives "format is
                        // wrong".
                        if (type == NumberParseException.ErrorType.TOO_SHORT_AFTER_IDD) {
                            errorType = 1;
                        } else if (type == NumberParseException.ErrorType.TOO_SHORT_NSN) {
                            errorType = 2;
                        } else if (type == NumberParseException.ErrorType.TOO_LONG) {
                            errorType = 3;
                        }
                        error = errorType != 1 && errorType != 2
                                ? errorType != 3 ? UiText.Companion.fromResource(R.string.INVITE__number_format_is_wrong)
                                : UiText.Companion.fromResource(R.string.INVITE__mobile_number_is_too_long)
                                : UiText.Companion.fromResource(R.string.INVITE__mobile_number_is_too_short);
                    }
                    // The error is stored first so the screen shows it through field 6; the check
                    // then rereads it, and only a null or empty error continues.
                    numberError.setValue(error);
                    UiText currentError = viewModel.getNumberError().getValue();
                    if (currentError == null || currentError.isEmpty()) {
                        String fullNumber = new StringBuilder().append('+').append(country.getCode()).append(number).toString();
                        InviteManager inviteManager = viewModel.getInviteManager();
                        // Duplicates are detected by the hash of the full "+<dial code><number>"
                        // string, used as the invite-state key. Two different numbers with equal
                        // hashes would be reported as already added.
                        String entityId = String.valueOf(fullNumber.hashCode());
                        // A number already in the invite states posts ShowError to the events
                        // LiveData, while a new one posts Cancelled.
                        if (inviteManager.getInviteStates().containsKey(entityId)) {
                            viewModel.getEvents().setValue(SmsInviteViewModel.UiEvent.ShowError.INSTANCE);
                        } else {
                            viewModel.getEvents().setValue(SmsInviteViewModel.UiEvent.Cancelled.INSTANCE);
                        }
                    }
                }
                break;
            }
            case 1: {
                SmsInviteViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // Tapping contentLayout logs and posts PermissionDenied to the events
                    // LiveData; nothing else changes here.
                    Logger2.log(viewModel, LogLevel2.Debug, "openCountryDialog");
                    viewModel.getEvents().setValue(SmsInviteViewModel.UiEvent.PermissionDenied.INSTANCE);
                }
                break;
            }
        }
    }
}

/*
 * Binds the call-invite layout to a CallInviteViewModel. It shows the selected country's code and
 * flag and keeps the search input and the phone number in step both ways. When the invite button
 * is pressed it validates the number with libphonenumber and posts events. setViewModel and five
 * LiveData observers set bits in mDirtyFlags, and executeBindings updates only the views whose
 * mask matches. The bits are 0x1 phoneNumber, 0x2 selectedCountry, 0x4 navigation, 0x8
 * hasCountries, 0x10 inviteStatus, 0x20 the view model and 0x40 a full rebind. Clicks reach
 * onViewClick through three ViewClickListener instances.
 */
package app.binding;

import androidx.lifecycle.MutableLiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.i18n.phonenumbers.NumberParseException;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.conference.in_call.invite.ContactsAutoCompleteEditText;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.adapters.ViewBindingAdapters;
import app.listeners.ViewClickListener;
import invite.InviteManager;
import app.contacts.ContactsList;
import app.invite.CountryCode;
import app.conference.invite.CallInviteViewModel;
import app.logging.Logger2;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import kotlin.Pair;
import app.utils.ContactListData;
import app.utils.LogLevel2;
import app.utils.UiText;

public class InviteContactBinding extends ContactsInviteBinding implements ViewClickListener.ClickHandler {
    
    /**
     * Maps five ids to slots 9 to 13 of the fourteen-slot array; mapBindings fills the other slots
     * without this map.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    /**
     * Carries click id 2 and is set on the avatar; clicking it clears the phone number.
     */
    public final View.OnClickListener mCallback30;
    
    /**
     * Carries click id 3 and is set on the invite button, where it starts number validation.
     */
    public final View.OnClickListener mCallback32;
    
    /**
     * Carries click id 1 and is set on contentLayout.
     */
    public final View.OnClickListener mCallback31;
    
    // two-way binding: pushes the typed text back into the view model
    public InverseBindingListener inputCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs after every text change through the watcher installed on a full rebind. It
            // skips the write when there is no view model or its phoneNumber LiveData is null.
            String inputPhone = TextViewBindingAdapter.getTextString(searchInput);
            
            CallInviteViewModel viewModel = InviteContactBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> liveData = viewModel.getPhoneNumber();
                if (liveData != null) {
                    
                    // Setting the value raises bit 0x1, and the next pass writes the text back to
                    // searchInput. TextViewBindingAdapter.setText leaves the view alone when the
                    // text is unchanged, so the round trip settles instead of looping.
                    liveData.setValue(inputPhone);
                }
            }
        }
    };
    // views
    public final ScrollView scrollView;
    
    /**
     * Starts at -1 with every bit set, but the constructor's invalidateAll replaces it with 0x40
     * at once.
     */
    public long mDirtyFlags = -1L;
    
    static {
        VIEW_IDS.put(R.id.message1, 9);
        VIEW_IDS.put(R.id.caller, 10);
        VIEW_IDS.put(R.id.arrow, 11);
        VIEW_IDS.put(R.id.message2, 12);
        VIEW_IDS.put(R.id.message3, 13);
    }

    public InviteContactBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, VIEW_IDS));
    }

    private InviteContactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 5 matches the five LiveData slots registered in executeBindings.
        super(bindingComponent, root, 5, (AppCompatImageView) bindings[11], (View) bindings[2], (AppCompatButton) bindings[8],
                (ConstraintLayout) bindings[10], (AppCompatImageView) bindings[7], (AppCompatTextView) bindings[5],
                (ConstraintLayout) bindings[3], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[4],
                (ContactsAutoCompleteEditText) bindings[6], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[12],
                (AppCompatTextView) bindings[13]);
        this.separator.setTag(null);
        this.inviteButton.setTag(null);
        this.avatar.setTag(null);
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.statusText.setTag(null);
        this.searchInput.setTag(null);
        // The root ScrollView comes from slot 0 and later receives the contacts value.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        // initialize
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback30 = new ViewClickListener(this, 2);
        mCallback32 = new ViewClickListener(this, 3);
        mCallback31 = new ViewClickListener(this, 1);
        // 0x40 alone matches every mask in executeBindings, so the first pass reads all five
        // fields and attaches the listeners.
        invalidateAll();
    }
    
    @Override
    public void setViewModel(CallInviteViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // With 0x20 set, every field mask (0x61, 0x62, 0x64, 0x68, 0x70) matches, so all five
            // LiveData are read again from the new model; the listeners are not attached again.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int id, View v) {
        switch(id) {
            // Logs, then posts ShowPermissionDenied to the events LiveData; without a view model
            // the click does nothing.
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                CallInviteViewModel viewModel = this.viewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    Logger2.log(viewModel, LogLevel2.Debug, "openCountryDialog");
                    viewModel.getEvents().setValue(CallInviteViewModel.InviteEvent.ShowPermissionDenied.INSTANCE);
                }
                break;
            }
            // Asks the view model to clear the number; the click is ignored when no view model is
            // set.
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                CallInviteViewModel viewModel = this.viewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.clearPhoneNumber();
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                CallInviteViewModel viewModel = this.viewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    Logger2.log(viewModel, LogLevel2.Debug, "showInviteDialog");
                    // The first element of the pair is the selected country and the second is the
                    // digits typed so far.
                    Pair countryAndNumber = viewModel.getCountryAndDigits();
                    CountryCode country = (CountryCode) countryAndNumber.getFirst();
                    String number = (String) countryAndNumber.getSecond();
                    MutableLiveData<UiText> inviteStatus = viewModel.getInviteStatus();
                    int errorIndex = -1;
                    UiText status;
                    try {
                        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                        // The number is rebuilt as "+", the country code and the digits, with
                        // country.name() as the default region. For code 44 and digits "2071" the
                        // parsed text is "+442071".
                        PhoneNumber parsedNumber = phoneNumberUtil.parse("+" + country.getCode() + number, country.name());
                        // A valid number gets UiText.EMPTY, which lets the invite go ahead below.
                        if (phoneNumberUtil.isValidNumber(parsedNumber)) {
                            UiText.Companion companion = UiText.Companion;
                            status = UiText.EMPTY;
                        } else {
                            // isPossibleNumberWithReason separates length problems from other
                            // failures, so a too-short or too-long number gets its own message.
                            PhoneNumberUtil.ValidationResult reason = phoneNumberUtil.isPossibleNumberWithReason(parsedNumber);
                            int reasonIndex;
                            // A null reason maps to -1 and so gets the generic format message.
                            if (reason == PhoneNumberUtil.ValidationResult.TOO_SHORT) {
                                reasonIndex = 1;
                            } else if (reason == PhoneNumberUtil.ValidationResult.TOO_LONG) {
                                reasonIndex = 2;
                            } else {
                                reasonIndex = -1;
                            }
                            // reasonIndex 1 gives the too-short text, 2 gives the too-long text,
                            // and any other value gives the generic format text.
                            status = reasonIndex != 1
                                    ? reasonIndex != 2
                                    ? UiText.Companion.fromResource(R.string.INVITE__number_format_is_wrong)
                                    : UiText.Companion.fromResource(R.string.INVITE__mobile_number_is_too_long)
                                    : UiText.Companion.fromResource(R.string.INVITE__mobile_number_is_too_short);
                        }
                    } catch (NumberParseException e) {
                        // Parse failures map onto the same three messages as a failed validation.
                        NumberParseException.ErrorType errorType = e.getErrorType();
                        // errorIndex stays -1 for a null error type. Indices 1 and 2 both give "too
                        // short", 3 gives "too long", and the rest give the generic message.
                        if (errorType == NumberParseException.ErrorType.TOO_SHORT_AFTER_IDD) {
                            errorIndex = 1;
                        } else if (errorType == NumberParseException.ErrorType.TOO_SHORT_NSN) {
                            errorIndex = 2;
                        } else if (errorType == NumberParseException.ErrorType.TOO_LONG) {
                            errorIndex = 3;
                        }
                        status = errorIndex != 1 && errorIndex != 2
                                ? errorIndex != 3 ? UiText.Companion.fromResource(R.string.INVITE__number_format_is_wrong)
                                : UiText.Companion.fromResource(R.string.INVITE__mobile_number_is_too_long)
                                : UiText.Companion.fromResource(R.string.INVITE__mobile_number_is_too_short);
                    }
                    // Every press replaces the shown status, so an earlier error is cleared once
                    // the number is valid. The observer then raises bit 0x10 and the subtitle
                    // updates.
                    inviteStatus.setValue(status);
                    // Reading the value back on the same thread returns status, so the check below
                    // passes only for an empty status.
                    UiText currentStatus = viewModel.getInviteStatus().getValue();
                    if (currentStatus == null || currentStatus.isEmpty()) {
                        // Unlike the parsed text, this key has no "+": code 1 and digits "23" give
                        // "123".
                        String fullNumber = country.getCode() + number;
                        InviteManager inviteManager = viewModel.getInviteManager();
                        // The key is the decimal hash of that string, so "123".hashCode() of 48690
                        // gives "48690". The same number always maps to the same key.
                        String entityId = String.valueOf(fullNumber.hashCode());
                        // If the manager's invite states already hold this key, ShowSkipSettings
                        // is posted; otherwise ShowContactsPermission is posted.
                        if (inviteManager.getInviteStates().containsKey(entityId)) {
                            viewModel.getEvents().setValue(CallInviteViewModel.InviteEvent.ShowSkipSettings.INSTANCE);
                        } else {
                            viewModel.getEvents().setValue(CallInviteViewModel.InviteEvent.ShowContactsPermission.INSTANCE);
                        }
                    }
                }
                break;
            }
        }
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets changes that arrive during this
            // pass start another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CallInviteViewModel viewModel = this.viewModel;
        boolean phoneNumberIsEmpty = false;
        String phoneNumber;
        boolean phoneNumberIsNotEmpty;
        String countryFlag;
        String countryCodeText;
        ContactsList contacts;
        boolean hasCountries;
        boolean countryViewGone;
        CharSequence inviteStatusText;
        boolean inviteStatusIsEmpty;

        // 0x7f covers every bit; when none is set, all values keep placeholder defaults.
        if (((dirtyFlags) & 0x7fL) != 0) {

                // 0x61 means phoneNumber, the view model or a full rebind.
                if (((dirtyFlags) & 0x61L) != 0) {

                        // read viewModel != null ? viewModel.phoneNumber : null
                        LiveData viewModelPhoneNumber = (viewModel != null) ? viewModel.getPhoneNumber() : null;

                        // Slot 0 points the observer at the current phoneNumber LiveData and drops
                        // any earlier one; its changes return through onFieldChange case 0.
                        updateLiveDataRegistration(0, viewModelPhoneNumber);

                        // read viewModel.phoneNumber.getValue()
                        phoneNumber = (viewModelPhoneNumber != null) ? (String) viewModelPhoneNumber.getValue() : null;
                        boolean empty;
                        int length;
                        // For "12" the invite button is enabled and phoneNumberIsEmpty is false.
                        // For "" the button is disabled and phoneNumberIsEmpty is true, and that
                        // flag is passed to setHidden for the avatar.
                        if (phoneNumber != null) {
                            empty = phoneNumber.isEmpty();
                            length = phoneNumber.length();
                        } else {
                            empty = false;
                            length = 0;
                        }
                        phoneNumberIsNotEmpty = !empty;
                        if (length == 0) {
                            phoneNumberIsEmpty = true;
                        }
                } else {
                        phoneNumber = null;
                        phoneNumberIsNotEmpty = false;
                }

                if ((dirtyFlags & 0x62L) != 0) {

                        // read viewModel != null ? viewModel.selectedCountry : null
                        LiveData viewModelSelectedCountry = (viewModel != null) ? viewModel.getSelectedCountry() : null;

                        updateLiveDataRegistration(1, viewModelSelectedCountry);

                        // read viewModel.selectedCountry.getValue()
                        CountryCode selectedCountry = (viewModelSelectedCountry != null) ? (CountryCode) viewModelSelectedCountry.getValue() : null;
                        int countryCode;
                        if (selectedCountry != null) {
                            countryCode = selectedCountry.getCode();
                            countryFlag = selectedCountry.getFlag();
                        } else {
                            countryFlag = null;
                            countryCode = 0;
                        }
                        // A missing country gives code 0 and the text "+0"; country code 44 gives
                        // "+44".
                        countryCodeText = "+" + countryCode;
                } else {
                        countryFlag = null;
                        countryCodeText = null;
                }

                if ((dirtyFlags & 0x64L) != 0) {

                        // read viewModel != null ? viewModel.navigation : null
                        LiveData viewModelContacts = (viewModel != null) ? viewModel.getNavigation() : null;

                        updateLiveDataRegistration(2, viewModelContacts);

                        contacts = (viewModelContacts != null) ? (ContactsList) viewModelContacts.getValue() : null;
                } else {
                        contacts = null;
                }

                if ((dirtyFlags & 0x68L) != 0) {

                        // read viewModel != null ? viewModel.hasCountries : null
                        LiveData viewModelHasCountries = (viewModel != null) ? viewModel.getHasCountries() : null;

                        updateLiveDataRegistration(3, viewModelHasCountries);

                        // safeUnbox turns a missing value into false. Without countries,
                        // countryViewGone is therefore true and the search input is disabled.
                        hasCountries = ViewDataBinding.safeUnbox((viewModelHasCountries != null) ? (Boolean) viewModelHasCountries.getValue() : null);
                        countryViewGone = ViewDataBinding.safeUnbox(!hasCountries);
                } else {
                        hasCountries = false;
                        countryViewGone = false;
                }

                if ((dirtyFlags & 0x70L) != 0) {

                        // read viewModel != null ? viewModel.inviteStatus : null
                        LiveData viewModelInviteStatus = (viewModel != null) ? viewModel.getInviteStatus() : null;

                        updateLiveDataRegistration(4, viewModelInviteStatus);

                        // read viewModel.inviteStatus.getValue()
                        UiText inviteStatus = (viewModelInviteStatus != null) ? (UiText) viewModelInviteStatus.getValue() : null;
                        // resolve needs a Context, taken from the root view. A null status leaves
                        // the subtitle text null and passes false to both setGone calls.
                        if (inviteStatus != null) {
                            inviteStatusText = inviteStatus.resolve(getRoot().getContext());
                            inviteStatusIsEmpty = inviteStatus.isEmpty();
                        } else {
                            inviteStatusText = null;
                            inviteStatusIsEmpty = false;
                        }
                } else {
                        inviteStatusText = null;
                        inviteStatusIsEmpty = false;
                }
        } else {
                phoneNumber = null;
                inviteStatusIsEmpty = false;
                countryFlag = null;
                countryViewGone = false;
                hasCountries = false;
                phoneNumberIsNotEmpty = false;
                countryCodeText = null;
                inviteStatusText = null;
                contacts = null;
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // An empty status passes true to setGone for both the separator and the subtitle.
            ViewBindingAdapters.setGone(this.separator, inviteStatusIsEmpty);
            ViewBindingAdapters.setGone(this.subtitleText, inviteStatusIsEmpty);
            TextViewBindingAdapter.setText(this.subtitleText, inviteStatusText);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.inviteButton.setOnClickListener(mCallback32);
            this.avatar.setOnClickListener(mCallback30);
            this.contentLayout.setOnClickListener(mCallback31);
            // The watcher with inputCallback is added only on a full rebind; after that, every
            // text change is pushed into the view model.
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, inputCallback);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.inviteButton.setEnabled(phoneNumberIsNotEmpty);
            ViewBindingAdapters.setHidden(this.avatar, phoneNumberIsEmpty);
            TextViewBindingAdapter.setText(this.searchInput, phoneNumber);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, countryCodeText);
            TextViewBindingAdapter.setText(this.statusText, countryFlag);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            ViewBindingAdapters.setGone(this.contentLayout, countryViewGone);
            this.searchInput.setEnabled(hasCountries);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            ViewBindingAdapters.setContacts(this.scrollView, contacts);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings, and each
        // handler sets the bit for its own field.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPhoneNumber((LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedCountry((LiveData<CountryCode>) object, fieldId);
            case 2 :
                return onChangeViewModelContacts((ContactListData) object, fieldId);
            case 3 :
                return onChangeViewModelHasCountries((LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelInviteStatus((LiveData<UiText>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNumber(LiveData<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        // Only fieldId 0 marks the field dirty and returns true; other ids leave the flags
        // untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedCountry(LiveData<CountryCode> ViewModelSelectedCountry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds the navigation LiveData, and its changes set bit 0x4.
     */
    private boolean onChangeViewModelContacts(ContactListData ViewModelContacts, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasCountries(LiveData<java.lang.Boolean> ViewModelHasCountries, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInviteStatus(LiveData<UiText> ViewModelInviteStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
}

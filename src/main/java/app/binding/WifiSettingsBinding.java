/*
 * Two-way data binding between a ChangeNetworkViewModel and the Wi-Fi settings form. Eight
 * LiveData values are observed in slots 0 to 7, and each change sets its own dirty bit through
 * onFieldChange; setViewModel and invalidateAll set broader bits. executeBindings takes and clears
 * the bits, rereads only the LiveData whose bits are set and pushes the values into the views.
 * Three inverse listeners carry the switch and the two text fields back into the view model's
 * MutableLiveData. Clicks on the title text and the save button end in onViewClick, which launches
 * jobs or posts UI events.
 */
package app.binding;

import androidx.lifecycle.MutableLiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import events.AnalyticsEvent;
import app.device.model.QrCodeInfo;
import dtmf.DtmfBindingAdapters;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.text.UiTextBindingAdapters;
import torbevik.ChangeNetworkViewModel;
import torbevik.ShowWifiListJob;
import torbevik.ShowWifiListRetryJob;
import app.util.CommonUtils;
import app.utils.AccessToken;
import app.utils.LogLevel2;
import app.utils.UiText;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Binds the LiveData fields of a ChangeNetworkViewModel to the Wi-Fi settings views and writes
 * edits from the views back. It implements ViewClickListener.ClickHandler so both click callbacks
 * arrive in onViewClick, told apart by id.
 */
public class WifiSettingsBinding extends SwitchFormBinding implements ViewClickListener.ClickHandler {

    /**
     * Ids of views that carry no binding expression, mapped to slots 6 to 11 of the array
     * mapBindings returns, so those views are found by id rather than by binding tag.
     */
    public static final SparseIntArray idViewMap   = new SparseIntArray();

    // listeners
    public InverseBindingListener switchCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the switch is toggled and writes the checked state to dismissed; a null
            // view model or null LiveData drops the change.
            boolean checked = WifiSettingsBinding.this.switchView.isChecked();
            ChangeNetworkViewModel viewModel = WifiSettingsBinding.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> dismissed = viewModel.getDismissed();
                if (dismissed != null) {
                    dismissed.setValue(checked);
                }
            }
        }
    };
    public InverseBindingListener nameInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString reads the current text of nameInput, which is stored in the view
            // model's password.
            String value = TextViewBindingAdapter.getTextString(WifiSettingsBinding.this.nameInput);
            ChangeNetworkViewModel viewModel = WifiSettingsBinding.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> password = viewModel.getPassword();
                if (password != null) {
                    password.setValue(value);
                }
            }
        }
    };
    public InverseBindingListener ssidInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text of secondInput goes into ssid, and is dropped the same way when the view
            // model or its LiveData is null.
            String value = TextViewBindingAdapter.getTextString(WifiSettingsBinding.this.secondInput);
            ChangeNetworkViewModel viewModel = WifiSettingsBinding.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> ssid = viewModel.getSsid();
                if (ssid != null) {
                    ssid.setValue(value);
                }
            }
        }
    };

    // state
    public long                             dirtyFlags          = -1L;

    /**
     * Click callbacks are built once in the constructor; their ids 2 and 1 match the cases in
     * onViewClick.
     */
    public final View.OnClickListener generateQrCodeCallback;
    public final View.OnClickListener showWifiListCallback;

    static {
        // Slots 6 to 11 follow the root layout and the five bound views at 0 to 5, so the array
        // has 12 entries.
        idViewMap.put(com.mibevo.neomobile.R.id.cardView, 6);
        idViewMap.put(com.mibevo.neomobile.R.id.tyto_wifi_hint, 7);
        idViewMap.put(com.mibevo.neomobile.R.id.tyto_wifi_description, 8);
        idViewMap.put(com.mibevo.neomobile.R.id.wifi_network, 9);
        idViewMap.put(com.mibevo.neomobile.R.id.wifi_input_layout, 10);
        idViewMap.put(com.mibevo.neomobile.R.id.password_input_layout, 11);
    }

    public WifiSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // Asks for 12 views, using idViewMap to find the six that are looked up by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, idViewMap));
    }

    // maps the views once and hands them to the superclass
    private WifiSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 8 reserves one observer slot per LiveData, numbered as in
        // onFieldChange; the casts take the bound views from slots 1 to 5 and the id-mapped ones
        // from 6 to 11.
        super(bindingComponent, root, 8, (CardView) bindings[6], (AppCompatTextView) bindings[1],
            (AppCompatButton) bindings[5], (TextInputLayout) bindings[11], (SwitchMaterial) bindings[4],
            (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[7], (TextInputEditText) bindings[2],
            (TextInputLayout) bindings[10], (AppCompatTextView) bindings[9], (TextInputEditText) bindings[3]);

        titleText.setTag(null);
        saveButton.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        switchView.setTag(null);
        nameInput.setTag(null);
        secondInput.setTag(null);

        // Lets DataBindingUtil.getBinding find this binding from the root view.
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);

        // These ids must match the case labels in onViewClick: 2 is the QR code action and 1 is
        // the Wi-Fi list.
        generateQrCodeCallback = new ViewClickListener(this, 2);
        showWifiListCallback = new ViewClickListener(this, 1);
        synchronized (this) {
            // 512 is 0x200, the everything bit. Bits 0x1 to 0x80 are the eight LiveData in slot
            // order, and 0x100 is the view model itself.
            dirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing the flags under the lock keeps any bits set by a concurrent change for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ChangeNetworkViewModel viewModel = this.mViewModel;
        // These defaults are used when a block is skipped, but each view is written only under the
        // same mask, so a default never overwrites a view whose input did not change.
        boolean viewModelSubmitEnabled = false;
        String viewModelSsid = null;
        boolean viewModelShowLoading = false;
        String viewModelPassword = null;
        boolean viewModelDismissed = false;
        UiText viewModelState = null;
        boolean viewModelShowConnected = false;
        boolean viewModelShowSpinner = false;

        // 0x3ff covers every bit, so any pending change enters this block.
        if ((dirtyFlags & 0x3ffL) != 0L) {

            // Each mask is one LiveData bit plus 0x100 and 0x200, so a new view model or a full
            // invalidation rereads all eight values, while a single LiveData change rereads only
            // itself. Example: a new ssid value sets 0x2, and 0x2 & 0x302 is nonzero only for the
            // ssid block and the secondInput update.
            if ((dirtyFlags & 0x301L) != 0L) {
                    LiveData<Boolean> viewModelSubmitEnabledLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.submitEnabled
                        viewModelSubmitEnabledLiveData = viewModel.getSubmitEnabled();
                    }
                    // Re-registering moves slot 0's observer to the current view model's LiveData,
                    // and passing null removes it, so a replaced view model stops driving the
                    // views.
                    updateLiveDataRegistration(0, viewModelSubmitEnabledLiveData);

                    // read viewModel.submitEnabled.getValue()
                    viewModelSubmitEnabled = ViewDataBinding.safeUnbox(viewModelSubmitEnabledLiveData != null ? viewModelSubmitEnabledLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x302L) != 0L) {
                    LiveData<String> viewModelSsidLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.ssid
                        viewModelSsidLiveData = viewModel.getSsid();
                    }
                    updateLiveDataRegistration(1, viewModelSsidLiveData);

                    // A null ssid LiveData or a null value leaves the text null.
                    if (viewModelSsidLiveData != null) {
                        // read viewModel.ssid.getValue()
                        viewModelSsid = viewModelSsidLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0L) {
                    LiveData<Boolean> viewModelShowLoadingLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.showLoading
                        viewModelShowLoadingLiveData = viewModel.getShowLoading();
                    }
                    updateLiveDataRegistration(2, viewModelShowLoadingLiveData);

                    // read viewModel.showLoading.getValue()
                    viewModelShowLoading = ViewDataBinding.safeUnbox(viewModelShowLoadingLiveData != null ? viewModelShowLoadingLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x308L) != 0L) {
                    LiveData<String> viewModelPasswordLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPasswordLiveData = viewModel.getPassword();
                    }
                    updateLiveDataRegistration(3, viewModelPasswordLiveData);

                    if (viewModelPasswordLiveData != null) {
                        // read viewModel.password.getValue()
                        viewModelPassword = viewModelPasswordLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0L) {
                    LiveData<Boolean> viewModelDismissedLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.dismissed
                        viewModelDismissedLiveData = viewModel.getDismissed();
                    }
                    // A null dismissed value unboxes to false, so the switch is set unchecked.
                    updateLiveDataRegistration(4, viewModelDismissedLiveData);

                    // read viewModel.dismissed.getValue()
                    viewModelDismissed = ViewDataBinding.safeUnbox(viewModelDismissedLiveData != null ? viewModelDismissedLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x320L) != 0L) {
                    LiveData<UiText> viewModelStateLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.state
                        viewModelStateLiveData = viewModel.getState();
                    }
                    updateLiveDataRegistration(5, viewModelStateLiveData);

                    if (viewModelStateLiveData != null) {
                        // read viewModel.state.getValue()
                        viewModelState = viewModelStateLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0L) {
                    LiveData<Boolean> viewModelShowConnectedLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.showConnected
                        viewModelShowConnectedLiveData = viewModel.getShowConnected();
                    }
                    updateLiveDataRegistration(6, viewModelShowConnectedLiveData);

                    // read viewModel.showConnected.getValue()
                    viewModelShowConnected = ViewDataBinding.safeUnbox(viewModelShowConnectedLiveData != null ? viewModelShowConnectedLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x380L) != 0L) {
                    LiveData<Boolean> viewModelShowSpinnerLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.showSpinner
                        viewModelShowSpinnerLiveData = viewModel.getShowSpinner();
                    }
                    updateLiveDataRegistration(7, viewModelShowSpinnerLiveData);

                    // read viewModel.showSpinner.getValue()
                    viewModelShowSpinner = ViewDataBinding.safeUnbox(viewModelShowSpinnerLiveData != null ? viewModelShowSpinnerLiveData.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x304L) != 0L) {
            this.titleText.setEnabled(viewModelShowLoading);
        }
        // Listeners are attached only on a full invalidation (0x200), not on each value change.
        if ((dirtyFlags & 0x200L) != 0L) {
            this.titleText.setOnClickListener(this.showWifiListCallback);
            this.saveButton.setOnClickListener(this.generateQrCodeCallback);
            // No plain checked-change listener is set; the inverse listener reports toggles back
            // to dismissed.
            CompoundButtonBindingAdapter.setListeners(this.switchView, null, this.switchCheckedListener);
            // The text watcher only calls the inverse listener, which copies each edit into
            // password.
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, this.nameInputListener);
            TextViewBindingAdapter.setTextWatcher(this.secondInput, null, null, null, this.ssidInputListener);
        }
        if ((dirtyFlags & 0x320L) != 0L) {
            UiTextBindingAdapters.setUiText(this.titleText, viewModelState);
        }
        if ((dirtyFlags & 0x301L) != 0L) {
            this.saveButton.setEnabled(viewModelSubmitEnabled);
        }
        if ((dirtyFlags & 0x310L) != 0L) {
            // setChecked changes the switch only when the value differs, which keeps the two-way
            // binding from looping.
            CompoundButtonBindingAdapter.setChecked(this.switchView, viewModelDismissed);
        }
        if ((dirtyFlags & 0x380L) != 0L) {
            this.nameInput.setEnabled(viewModelShowSpinner);
        }
        if ((dirtyFlags & 0x308L) != 0L) {
            // TextViewBindingAdapter.setText skips text equal to what the field already shows, so
            // a value the inverse listener just stored does not reset the cursor or loop back.
            TextViewBindingAdapter.setText(this.nameInput, viewModelPassword);
        }
        if ((dirtyFlags & 0x340L) != 0L) {
            this.secondInput.setEnabled(viewModelShowConnected);
        }
        if ((dirtyFlags & 0x302L) != 0L) {
            // ssid follows the same two-way rule as the password field above.
            TextViewBindingAdapter.setText(this.secondInput, viewModelSsid);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set, including bits added after the last pass started.
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x200 is enough because every mask in executeBindings includes it.
            dirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers come from updateLiveDataRegistration, and each case casts to the LiveData
        // type registered there; an unknown slot reports no change.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelSubmitEnabled((LiveData<Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelSsid((LiveData<String>) object, fieldId);
            }
            case 2: {
                return onChangeViewModelShowLoading((LiveData<Boolean>) object, fieldId);
            }
            case 3: {
                return onChangeViewModelPassword((LiveData<String>) object, fieldId);
            }
            case 4: {
                return onChangeViewModelDismissed((LiveData<Boolean>) object, fieldId);
            }
            case 5: {
                return onChangeViewModelState((LiveData<UiText>) object, fieldId);
            }
            case 6: {
                return onChangeViewModelShowConnected((LiveData<Boolean>) object, fieldId);
            }
            case 7: {
                return onChangeViewModelShowSpinner((LiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelSubmitEnabled(LiveData<Boolean> ViewModelSubmitEnabled, int fieldId) {
        // Only fieldId 0 sets the bit and returns true, which schedules a rebind; each handler
        // below uses its own bit from 0x2 to 0x80.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSsid(LiveData<String> ViewModelSsid, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowLoading(LiveData<Boolean> ViewModelShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPassword(LiveData<String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDismissed(LiveData<Boolean> ViewModelDismissed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelState(LiveData<UiText> ViewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowConnected(LiveData<Boolean> ViewModelShowConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowSpinner(LiveData<Boolean> ViewModelShowSpinner, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ChangeNetworkViewModel viewModel) {
        // Bit 0x100 makes every LiveData block reread from the new model. The click handlers read
        // mViewModel at click time, so they follow the swap as well.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        // Tells listeners of this binding that the view-model variable changed before the rebind
        // is scheduled.
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int viewId, final View root) {
        // viewId is the id each ViewClickListener was given in the constructor.
        switch(viewId) {
            case 1: {
                    ChangeNetworkViewModel viewModel = this.mViewModel;
                    // A click is ignored while no view model is set.
                    if (viewModel != null) {
                        Logger2.log(viewModel, LogLevel2.Debug, "showWifiList");
                        // The state is read once from the connectionState LiveData, and getValue
                        // may return null before any value is posted.
                        ChangeNetworkViewModel.ConnectionState state = viewModel.getConnectionState().getValue();
                        // With location permission the Wi-Fi list is shown; a denied permission is
                        // asked for again. Permanently denied permission or Wi-Fi switched off only
                        // emit EmptyEvent; a null or any other state does nothing.
                        if (state == ChangeNetworkViewModel.ConnectionState.PermissionAccepted) {
                            // Both jobs are launched in the scope that
                            // CommonUtils.getViewModelScope returns, with an empty context and
                            // default start.
                            BuildersKt.launch(CommonUtils.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowWifiListJob(null, viewModel));
                        } else if (state == ChangeNetworkViewModel.ConnectionState.PermissionDenied) {
                            BuildersKt.launch(CommonUtils.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowWifiListRetryJob(null, viewModel));
                        } else if (state == ChangeNetworkViewModel.ConnectionState.PermissionDeniedPermanently
                                || state == ChangeNetworkViewModel.ConnectionState.NoWiFi) {
                            viewModel.getEvents().setValue(ChangeNetworkViewModel.UiEvent.EmptyEvent.INSTANCE);
                        }
                    }
                break;
            }
            case 2: {
                    ChangeNetworkViewModel viewModel = this.mViewModel;
                    if (viewModel != null) {
                        Logger2.log(viewModel, LogLevel2.Debug, "generateQrCodeClicked");
                        // Records the pairing start before the QR code event is posted.
                        viewModel.getAnalytics().trackPairing(AnalyticsEvent.Started);
                        String networkName;
                        // An empty selected network falls back to the password LiveData's text,
                        // and a null text becomes an empty string; for example, selected "" with
                        // password null gives "".
                        if (viewModel.getSelectedNetwork().length() == 0) {
                            networkName = viewModel.getPassword().getValue();
                            if (networkName == null) {
                                networkName = "";
                            }
                        } else {
                            networkName = viewModel.getSelectedNetwork();
                        }

                        Boolean dismissed;
                        // The QR info carries the network name, an AccessToken built from the ssid
                        // text and the dismissed flag, with a null dismissed value counted as
                        // false.
                        viewModel.getEvents().setValue(new ChangeNetworkViewModel.UiEvent.ShowQrCodeEvent(new QrCodeInfo(networkName,
                            new AccessToken(String.valueOf(viewModel.getSsid().getValue())),
                            ((dismissed = viewModel.getDismissed().getValue()) == null ? Boolean.FALSE : dismissed).booleanValue())));
                    }
                break;
            }
        }
    }
}

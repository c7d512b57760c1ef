/*
 * Drives the SAML login screen's two buttons from a LoginSamlViewModel. Through onViewClick one
 * button calls login and the other calls onCancel. Both buttons receive the stateStore's
 * inProgress flag through setGone, and the login button is enabled only while isConnected is true.
 * setCallState and the two LiveData observers set bits, and executeBindings updates only the views
 * whose mask matches.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.utils.AccessibilityProgressBar;

import app.adapters.ViewBindingAdapters;
import app.listeners.ViewClickListener;
import ui.auth.saml.LoginSamlViewModel;
import app.utils.ProgressLiveData;

/**
 * Binds the SAML login layout to a LoginSamlViewModel held in this.viewModel. Dirty bits: 0x1
 * stateStore, 0x2 isConnected, 0x4 the view model, 0x8 full rebind.
 */
public class SamlLoginBinding extends ProgressButtonsBinding implements ViewClickListener.ClickHandler {
    
    /**
     * Four ids fill slots 3 to 6 of the seven-slot array; slot 0 is the root ScrollView and slots
     * 1 and 2 are the buttons.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    /**
     * Carries click id 1, which calls login; it is set on secondButton.
     */
    public final View.OnClickListener mCallback23;
    
    /**
     * Carries click id 2, which calls onCancel; it is set on firstButton.
     */
    public final View.OnClickListener mCallback24;
    
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 0x8.
     */
    public long mDirtyFlags = -1L;
    
    static {
        VIEW_IDS.put(R.id.appCompatImageView, 3);
        VIEW_IDS.put(R.id.tv_waiting_label, 4);
        VIEW_IDS.put(R.id.activity_saml_login_progress_bar, 5);
        VIEW_IDS.put(R.id.guideline, 6);
    }

    public SamlLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private SamlLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 matches the two LiveData slots, stateStore and isConnected.
        super(bindingComponent, root, 2, (AppCompatButton) bindings[2], (AppCompatButton) bindings[1],
                (AccessibilityProgressBar) bindings[5], (AppCompatImageView) bindings[3], (Guideline) bindings[6],
                (AppCompatTextView) bindings[4]);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        // initialize
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback23 = new ViewClickListener(this, 1);
        mCallback24 = new ViewClickListener(this, 2);
        // 0x8 matches all three masks in executeBindings, so the first pass attaches the listeners
        // and reads both LiveData.
        invalidateAll();
    }
    
    @Override
    public void setCallState(LoginSamlViewModel CallState) {
        // Stores the given view model as viewModel. Bit 0x4 makes the next pass read both LiveData
        // again from it without attaching the listeners again.
        this.viewModel = CallState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int id, View v) {
        switch(id) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                LoginSamlViewModel viewModel = this.viewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no view model a click does nothing; otherwise id 1 logs in and id 2
                // cancels.
                if (viewModelJavaLangObjectNull) {



                    viewModel.login();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                LoginSamlViewModel viewModel = this.viewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onCancel();
                }
                break;
            }
        }
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock keeps changes that arrive during binding for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginSamlViewModel viewModel = this.viewModel;
        boolean viewModelStateStoreProgressInfoInProgress = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsConnectedToBoolean = false;

        if (((dirtyFlags) & 0xfL) != 0) {

                // 0xd means stateStore, the view model or a full rebind; 0xe below means
                // isConnected, the view model or a full rebind.
                if (((dirtyFlags) & 0xdL) != 0) {

                        // read viewModel != null ? viewModel.stateStore : null
                        LiveData viewModelStateStore = ((viewModel != null) ? (viewModel.getStateStore()) : (null));

                        // Slot 0 observes the ProgressLiveData, and its updates come back as bit
                        // 0x1.
                        updateLiveDataRegistration(0, viewModelStateStore);


                        // read viewModel.stateStore.getValue()
                        ProgressLiveData.ProgressInfo viewModelStateStore1 = (viewModelStateStore != null) ? (ProgressLiveData.ProgressInfo) viewModelStateStore.getValue() : null;


                        // read viewModel.stateStore.getValue() != null ? viewModel.stateStore.getValue().inProgress : false
                        viewModelStateStoreProgressInfoInProgress = (viewModelStateStore1 != null) ? viewModelStateStore1.getInProgress() : false;
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        // read viewModel != null ? viewModel.isConnected : null
                        LiveData<Boolean> viewModelIsConnected = ((viewModel != null) ? (viewModel.isConnected()) : (null));

                        updateLiveDataRegistration(1, viewModelIsConnected);


                        // read ViewDataBinding.safeUnbox((viewModel != null ? viewModel.isConnected : null))
                        androidxDatabindingViewDataBindingSafeUnboxViewModelIsConnectedToBoolean = ViewDataBinding.safeUnbox((viewModelIsConnected != null) ? viewModelIsConnected.getValue() : null);
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Listeners are attached only on a full rebind.
            this.firstButton.setOnClickListener(mCallback24);
            this.secondButton.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A stateStore update sets only 0x1, so this block runs while the enabled state below
            // is left as it was.
            ViewBindingAdapters.setGone(this.firstButton, viewModelStateStoreProgressInfoInProgress);
            ViewBindingAdapters.setGone(this.secondButton, viewModelStateStoreProgressInfoInProgress);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.secondButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelIsConnectedToBoolean);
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
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateLiveDataRegistration calls: 0 is stateStore and 1 is isConnected.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStateStore((ProgressLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelIsConnected((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStateStore(ProgressLiveData ViewModelStateStore, int fieldId) {
        // Only fieldId 0 marks the bit and returns true; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsConnected(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}

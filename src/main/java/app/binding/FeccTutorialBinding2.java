/*
 * Binds a tutorial screen with a close button and a switch kept in two-way sync with the view
 * model's neverShow LiveData. executeBindings copies neverShow into the switch, and
 * mcheckedChangeListener writes the switch state back when the user toggles it. Dirty bits are 0x1
 * for the observed LiveData, 0x2 for the view model and 0x4 for a full rebind. Listeners are
 * attached only on a full rebind, while the switch state is refreshed whenever any bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;

import app.fecc.FeccViewModel;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import app.listeners.ViewClickListener;

public class FeccTutorialBinding2 extends SettingsBinding implements ViewClickListener.ClickHandler {

    /**
     * Slots 3 to 9 are found by id. Slots 0 to 2 are the scroll view root, the action button and
     * the switch, whose tags are cleared in the constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_fecc, 3);
        sViewsWithIds.put(R.id.tv_fecc_tutorial_title, 4);
        sViewsWithIds.put(R.id.conference_fecc_double_tap, 5);
        sViewsWithIds.put(R.id.conference_fecc_arrow, 6);
        sViewsWithIds.put(R.id.conference_fecc_pinch, 7);
        sViewsWithIds.put(R.id.conference_fecc_summary, 8);
        sViewsWithIds.put(R.id.conference_fecc_voice_only_hint, 9);
    }

    public long mDirtyFlags;
    public final View.OnClickListener mCallback5;
    public FeccTutorialBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private FeccTutorialBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (AppCompatTextView) bindings[6]
                , (AppCompatButton) bindings[1]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[8]
                , (SwitchMaterial) bindings[2]
                , (AppCompatTextView) bindings[9]
                , (ScrollView) bindings[0]
                , (AppCompatImageView) bindings[3]
                , (AppCompatTextView) bindings[4]
        );
        this.mDirtyFlags = -1L;
        this.actionButton.setTag(null);
        this.enableSwitch.setTag(null);
        this.scrollView.setTag(null);
        root.setTag(R.id.dataBinding, this);

        // Source id 1 identifies the action button in onViewClick.
        this.mCallback5 = new ViewClickListener(this, 1);
        synchronized(this) {
            // 0x4 triggers the listener setup and, since it lies in mask 0x7, also the first read
            // of neverShow.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the neverShow LiveData registered in executeBindings. Its changes set
        // bit 0x1, and the switch is updated on the next rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNeverShow((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNeverShow(MutableLiveData<Boolean> ViewModelNeverShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FeccViewModel ViewModel) {
        // A new view model sets 0x2, so executeBindings looks up its neverShow LiveData and
        // registers it in place of the old one.
        this.viewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public final void onViewClick(int sourceId, View view) {
        // localize variables for thread safety
        FeccViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
            // With no view model set, the tap does nothing.
            viewModel.onCloseClicked();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        boolean conditionBooleanViewModelNeverShow = false;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeccViewModel viewModel = this.viewModel;

        MutableLiveData<Boolean> viewModelNeverShow = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if(viewModel != null) {
                viewModelNeverShow = viewModel.getNeverShow();
            }
            // Also called with null, which drops the slot-0 registration left by an earlier view
            // model.
            updateLiveDataRegistration(0, viewModelNeverShow);

            // A null view model, null LiveData or null value all unbox to false, which leaves the
            // switch unchecked.
            conditionBooleanViewModelNeverShow = ViewDataBinding.safeUnbox(viewModelNeverShow != null ? viewModelNeverShow.getValue() : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.actionButton.setOnClickListener(mCallback5);
            // Only the inverse listener is installed; the checked-change listener argument is
            // null.
            CompoundButtonBindingAdapter.setListeners(this.enableSwitch, null, mcheckedChangeListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // CompoundButtonBindingAdapter.setChecked skips the call when the state already
            // matches, so writing back the same value does not loop.
            CompoundButtonBindingAdapter.setChecked(this.enableSwitch, conditionBooleanViewModelNeverShow);
        }
    }
    /**
     * Runs when the switch is toggled and pushes isChecked into neverShow. It does nothing if the
     * view model or its LiveData is null.
     */
    public InverseBindingListener mcheckedChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.neverShow
            boolean boolBoolean = enableSwitch.isChecked();

            FeccViewModel viewModelJavaLangObjectNull = viewModel;

            if (viewModelJavaLangObjectNull != null) {
                MutableLiveData<Boolean> neverShow = viewModelJavaLangObjectNull.getNeverShow();
                if (neverShow != null) {
                    // LiveData.setValue must run on the main thread, where the switch's change
                    // callback is delivered.
                    neverShow.setValue(boolBoolean);
                }
            }
        }
    };
}

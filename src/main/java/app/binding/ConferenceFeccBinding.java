/*
 * Binds a screen with one action button and a switch to a FeccViewModel, keeping the switch in
 * two-way sync with the model's neverShow LiveData. In the model-to-view direction,
 * executeBindings reads neverShow, registers it as observed field 0 and sets the switch; a later
 * value change arrives through onFieldChange, sets bit 0x1 and schedules another pass. In the
 * view-to-model direction, switchListener is attached on the full-refresh pass and writes
 * isChecked back into the same LiveData. A button click reaches onViewClick, which calls the
 * model's onCloseClicked.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;

import app.listeners.ViewClickListener;
import app.fecc.FeccViewModel;

public class ConferenceFeccBinding extends SettingsBinding implements ViewClickListener.ClickHandler {
    @NonNull
    public static final SparseIntArray FECC_VIEWS = new SparseIntArray();

    // Writes the switch state back into the view model
    @NonNull
    public InverseBindingListener switchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean neverShow = enableSwitch.isChecked();

            FeccViewModel vm = viewModel;
            if (vm != null) {
                MutableLiveData<Boolean> data = vm.getNeverShow();
                if (data != null) {
                    data.setValue(neverShow);
                }
            }
        }
    };

    static {
        // Indexes 3 to 9 are found by view id. Indexes 0 to 2 (scroll view, action button, switch)
        // come from binding tags, which the constructor then clears.
        FECC_VIEWS.put(R.id.img_fecc, 3);
        FECC_VIEWS.put(R.id.tv_fecc_tutorial_title, 4);
        FECC_VIEWS.put(R.id.conference_fecc_double_tap, 5);
        FECC_VIEWS.put(R.id.conference_fecc_arrow, 6);
        FECC_VIEWS.put(R.id.conference_fecc_pinch, 7);
        FECC_VIEWS.put(R.id.conference_fecc_summary, 8);
        FECC_VIEWS.put(R.id.conference_fecc_voice_only_hint, 9);
    }

    /**
     * Pending changes: 0x1 neverShow value changed, 0x2 view model replaced, 0x4 full refresh.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final View.OnClickListener clickCallback;

    public ConferenceFeccBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, FECC_VIEWS));
    }

    private ConferenceFeccBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the neverShow LiveData at local id 0.
        super(bindingComponent, root, 1,
                (AppCompatTextView) bindings[6],
                (AppCompatButton) bindings[1],
                (AppCompatTextView) bindings[5],
                (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[8],
                (SwitchMaterial) bindings[2],
                (AppCompatTextView) bindings[9],
                (ScrollView) bindings[0], (AppCompatImageView) bindings[3],
                (AppCompatTextView) bindings[4]);

        actionButton.setTag(null);
        enableSwitch.setTag(null);
        scrollView.setTag(null);

        root.setTag(R.id.dataBinding, this);
        clickCallback = new ViewClickListener(this, 1);

        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable FeccViewModel vm) {
        // Bit 0x2 makes the next pass call getNeverShow on the new model and move the observer
        // registration to the LiveData it returns.
        this.viewModel = vm;

        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @NonNull Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the LiveData registered in executeBindings, and the unchecked cast
                // depends on that registration.
                return onChangeViewModelNeverShow((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelNeverShow(MutableLiveData<Boolean> data, int fieldId) {
        // Field id 0 is the whole-value change a LiveData reports. Returning true tells the base
        // class to schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean neverShow = false;
        FeccViewModel vm = viewModel;
        // 0x7 covers all three bits, so any change re-reads the value. A null model or LiveData
        // registers nothing, and safeUnbox turns the null value into false.
        if ((dirtyFlags & 0x7L) != 0) {
            MutableLiveData<Boolean> data = vm != null ? vm.getNeverShow() : null;
            // Re-registering drops the observer on a LiveData taken from an earlier model.
            // LiveData is only observed once a lifecycle owner is set on the binding.
            updateLiveDataRegistration(0, data);
            Boolean value = data != null ? data.getValue() : null;
            neverShow = safeUnbox(value);
        }
        // Listeners are attached on a full refresh only, not on every value change.
        if ((dirtyFlags & 0x4L) != 0) {
            actionButton.setOnClickListener(clickCallback);
            CompoundButtonBindingAdapter.setListeners(enableSwitch, null, switchListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(enableSwitch, neverShow);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onViewClick(int sourceId, View view) {
        // sourceId is not checked because clickCallback, with id 1, is the only source.
        if (viewModel != null) {
            viewModel.onCloseClicked();
        }
    }
}

/*
 * Drives a device status card from a TorbevikDetailsViewModel: three LiveData values set the label
 * text, the icon image and whether the icon or a progress bar shows, and a tap on the card turns
 * the current pairing state into a navigation action. executeBindings registers each LiveData
 * under a local field id (0 loading, 1 step index, 2 status text). A later change arrives in
 * onFieldChange, which sets the matching dirty bit, and the next executeBindings re-reads and
 * re-applies only the values whose bits are set.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import app.text.UiTextBindingAdapters;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mibevo.neomobile.R;

import java.util.Objects;

import app.adapters.ViewBindingAdapters;
import app.listeners.ViewClickListener;
import app.torbevik.PairingState;
import app.utils.LogLevel2;
import app.utils.UiText;
import app.logging.Logger2;
import torbevik.TorbevikDetailsViewModel;

/**
 * Binds the device status card to a TorbevikDetailsViewModel. Dirty bits: 1 loading, 2 stepIndex,
 * 4 statusText, 8 view model replaced, 16 full rebind.
 */
public class DeviceStatusBinding extends ProgressCardBinding implements ViewClickListener.ClickHandler {

    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    public final View.OnClickListener clickListener;

    static {
        // Slots 0 to 4 (root, container, progress bar, icon, label) are mapped without entries
        // here; this table puts the id-only views at 5 to 7.
        SparseIntArray viewIdMap2 = new SparseIntArray();
        viewIdMap = viewIdMap2;
        viewIdMap2.put(R.id.cardView, 5);
        viewIdMap2.put(R.id.integrations_header, 7);
        viewIdMap2.put(R.id.torbevik_icon, 6);
    }

    public DeviceStatusBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIdMap));
    }

    private DeviceStatusBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 3 is the number of observed LiveData fields, matching local ids 0 to 2 used in
        // executeBindings and onFieldChange.
        super(bindingComponent, view, 3, (CardView) bindings[5],
                (AppCompatTextView) bindings[7], (ConstraintLayout) bindings[1], (AppCompatTextView) bindings[4],
                (AppCompatImageView) bindings[3], (ProgressBar) bindings[2], (AppCompatImageView) bindings[6]);
        this.dirtyFlags = -1L;
        this.container.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.label.setTag(null);
        this.icon.setTag(null);
        this.progressBar.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.clickListener = new ViewClickListener(this, 1);
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override // app.binding.ProgressCardBinding
    public void setViewModel(TorbevikDetailsViewModel torbevikDetailsViewModel) {
        this.viewModel = torbevikDetailsViewModel;
        synchronized (this) {
            // Bit 8 is part of masks 25, 26 and 28, so a new view model makes all three LiveData
            // be fetched from it and re-registered, replacing the observation of the old model's
            // data.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override // app.listeners.ViewClickListener.ClickHandler
    public final void onViewClick(int sourceId, View view) {
        TorbevikDetailsViewModel torbevikDetailsViewModel = this.viewModel;
        if (torbevikDetailsViewModel != null) {
            Objects.requireNonNull(torbevikDetailsViewModel);
            Logger2.log(torbevikDetailsViewModel, LogLevel2.Debug, Intrinsics.stringPlus("openDeviceDetails: state = ", torbevikDetailsViewModel.getState().getValue()));
            PairingState pairingState = torbevikDetailsViewModel.getState().getValue();
            // A paired device opens the device dialog; one still to pair (initial or unpaired, the
            // states that read "pair device") opens network change. A null, checking or undefined
            // state ignores the tap.
            if (pairingState == PairingState.Paired) {
                torbevikDetailsViewModel.getActions().setValue(TorbevikDetailsViewModel.Action.OpenDeviceDialog);
            } else if (pairingState == PairingState.Unpaired || pairingState == PairingState.Initial) {
                torbevikDetailsViewModel.getActions().setValue(TorbevikDetailsViewModel.Action.OpenChangeNetwork);
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TorbevikDetailsViewModel torbevikDetailsViewModel = this.viewModel;
        boolean notLoading = false;
        int iconResource = 0;
        UiText uiText = null;
        // 31 is any of the five bits; each inner mask is its own field bit plus 8 and 16, e.g. 25
        // = 16 + 8 + 1 for loading.
        if ((31 & dirty) != 0) {
            if ((dirty & 25) != 0) {
                LiveData<Boolean> loadingData = torbevikDetailsViewModel != null ? torbevikDetailsViewModel.getLoading() : null;
                updateLiveDataRegistration(0, loadingData);
                // safeUnbox turns a null value into false, so with no model, no LiveData or no
                // value notLoading is true and the icon shows while the progress bar hides.
                notLoading = !ViewDataBinding.safeUnbox(loadingData != null ? loadingData.getValue() : null);
            }
            if ((dirty & 26) != 0) {
                LiveData<Integer> stepIndexData = torbevikDetailsViewModel != null ? torbevikDetailsViewModel.getStepIndex() : null;
                updateLiveDataRegistration(1, stepIndexData);
                // This value is passed unchanged to setImageResource below, so it must hold a
                // drawable resource id; null unboxes to 0.
                iconResource = ViewDataBinding.safeUnbox(stepIndexData != null ? stepIndexData.getValue() : null);
            }
            if ((28 & dirty) != 0) {
                LiveData<UiText> statusTextData = torbevikDetailsViewModel != null ? torbevikDetailsViewModel.getStatusText() : null;
                updateLiveDataRegistration(2, statusTextData);
                if (statusTextData != null) {
                    uiText = statusTextData.getValue();
                }
            }
        }
        if ((dirty & 16) != 0) {
            this.container.setOnClickListener(this.clickListener);
        }
        if ((dirty & 28) != 0) {
            UiTextBindingAdapters.setUiText(this.label, uiText);
        }
        if ((dirty & 25) != 0) {
            // Icon and progress bar are toggled oppositely from the same flag.
            ViewBindingAdapters.showIf(this.icon, notLoading);
            ViewBindingAdapters.hideIf(this.progressBar, notLoading);
        }
        if ((dirty & 26) != 0) {
            AppCompatImageView appCompatImageView = this.icon;
            Intrinsics.checkNotNullParameter(appCompatImageView, "<this>");
            appCompatImageView.setImageResource(iconResource);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Worked case: the step index LiveData emits, so this is called with localFieldId 1 and
        // fieldId 0; bit 2 is set and true returned, and in the next executeBindings dirty = 2
        // matches only mask 26, so only the icon image is updated.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                LiveData statusTextData = (LiveData) obj;
                // Only fieldId 0, the whole-value change, counts; any other id returns false and
                // asks for no rebind.
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            }
            LiveData stepIndexData = (LiveData) obj;
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        LiveData loadingData = (LiveData) obj;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }
}

/*
 * Two-way binding between a FeccViewModel and a tutorial screen. The switch's checked state
 * mirrors the view model's neverShow LiveData, toggling the switch writes back into that LiveData,
 * and the action button forwards clicks to onCloseClicked. Three bits in dirtyFlags track what
 * changed: 0x1 means neverShow emitted, 0x2 means the view model was replaced, and 0x4 means a
 * full rebuild. setViewModel, onFieldChange and invalidateAll only set bits and ask for a rebind.
 * executeBindings later takes and clears those bits under the lock, re-reads the values and pushes
 * them to the views.
 */
package app.binding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.fecc.FeccViewModel;
import app.listeners.ViewClickListener;

import com.mibevo.neomobile.R;

public class FeccTutorialBinding extends SettingsBinding implements ViewClickListener.ClickHandler {

    /**
     * Maps view ids to slot indices in the array built by mapBindings. For example, R.id.img_fecc
     * lands in slot 3, which the constructor casts to AppCompatImageView. Slots 0 to 2 are not
     * listed here; those are the scroll view, action button and switch, whose tags the constructor
     * clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.conference_fecc_arrow, 6);
        sViewsWithIds.put(R.id.conference_fecc_double_tap, 5);
        sViewsWithIds.put(R.id.conference_fecc_pinch, 7);
        sViewsWithIds.put(R.id.conference_fecc_summary, 8);
        sViewsWithIds.put(R.id.conference_fecc_voice_only_hint, 9);
        sViewsWithIds.put(R.id.img_fecc, 3);
        sViewsWithIds.put(R.id.tv_fecc_tutorial_title, 4);
    }

    /**
     * Built with this object as handler and id 1, so button clicks reach onViewClick. It is
     * attached to the button only during a full-rebuild pass.
     */
    public final View.OnClickListener clickListener;

    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x4. It is
     * guarded by synchronized(this) on every read and write.
     */
    public long dirtyFlags = -1;
    @NonNull
    public InverseBindingListener switchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            final boolean switchNewValue = enableSwitch.isChecked();
            final FeccViewModel viewModel = FeccTutorialBinding.this.viewModel;
            if (viewModel != null) {
                final MutableLiveData<Boolean> viewModelNeverShow = viewModel.getNeverShow();
                if (viewModelNeverShow != null) {
                    viewModelNeverShow.setValue(switchNewValue);
                }
            }
        }
    };

    public FeccTutorialBinding(@Nullable final DataBindingComponent component, @NonNull final View root) {
        // Ten slots, indices 0 to 9, matching the casts in the private constructor.
        this(component, root, mapBindings(component, root, 10, null, sViewsWithIds));
    }

    private FeccTutorialBinding(final DataBindingComponent component, final View view,
                                final Object[] bindings) {
        // A local field count of 1 means one observed LiveData: slot 0, neverShow.
        super(component, view, 1
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatButton) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (android.widget.ScrollView) bindings[0]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
        actionButton.setTag(null);
        enableSwitch.setTag(null);
        scrollView.setTag(null);
        // Stores this binding on the root under R.id.dataBinding so it can be looked up from the
        // view.
        view.setTag(R.id.dataBinding, this);
        clickListener = new ViewClickListener(this, 1);

        // Ensures the first executeBindings attaches the listeners and reads the initial value.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable final FeccViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 lies inside the 0x7 mask, so the next pass re-reads neverShow and moves the
            // observer to the new view model's LiveData.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. No bit is lost, because 0x4 alone already satisfies every
            // mask that executeBindings tests.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Id 0 is the slot registered by updateLiveDataRegistration(0, ...) for neverShow. Any
        // other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelNeverShow((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelNeverShow(final MutableLiveData<Boolean> viewModelNeverShow,
                                               final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits in one locked step means a change arriving mid-pass sets
        // fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final FeccViewModel viewModel = this.viewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelNeverShow = false;
        // Any of the three bits triggers a re-read. Re-registering slot 0 each time keeps the
        // observer on the current view model's LiveData, or drops it when the view model is null.
        if ((dirtyFlags & 0x7L) != 0) {
            // read viewModel.neverShow
            final MutableLiveData<Boolean> viewModelNeverShow = viewModel != null ? viewModel.getNeverShow() : null;
            updateLiveDataRegistration(0, viewModelNeverShow);
            // read viewModel.neverShow.getValue()
            final Boolean androidxDatabindingViewDataBindingSafeUnboxViewModelNeverShow1 = viewModelNeverShow != null ? viewModelNeverShow.getValue() : null;
            // safeUnbox turns null into false, so a missing view model or an unset LiveData leaves
            // the switch unchecked.
            androidxDatabindingViewDataBindingSafeUnboxViewModelNeverShow = ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxViewModelNeverShow1);
        }
        // The listeners do not depend on the view model, which they read only when an event fires,
        // so they are attached once per full rebuild.
        if ((dirtyFlags & 0x4L) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
            CompoundButtonBindingAdapter.setListeners(this.enableSwitch, null, this.switchListener);
        }
        // CompoundButtonBindingAdapter.setChecked only touches the switch when the value differs,
        // so the write-back from switchListener does not loop.
        if ((dirtyFlags & 0x7L) != 0) {
            // bind the switch's checked state
            CompoundButtonBindingAdapter.setChecked(this.enableSwitch, androidxDatabindingViewDataBindingSafeUnboxViewModelNeverShow);
        }
    }

    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onViewClick(final int radioGroupViewId, final View view) {
        // Both parameters are ignored. The view model is read at click time, and a null view model
        // makes the click a no-op.
        final FeccViewModel viewModel = this.viewModel;
        final boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            viewModel.onCloseClicked();
        }
    }
}

/*
 * The setters and the LiveData callbacks only OR bits into dirtyFlags and request a rebind.
 * executeBindings then re-reads just the LiveData whose bits demand it and re-registers observers
 * in slots 0 and 1. Afterwards it pushes texts, progress visibility and, on a full rebuild, the
 * click listener. A button click posts Unit to the view model's events LiveData.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.text.UiTextBindingAdapters;
import app.listeners.ViewClickListener;
import app.utils.UiText;
import com.mibevo.neomobile.R;
import torbevik.TorbevikMessageViewModel;
import app.adapters.ViewBindingAdapters;
import kotlin.Unit;

/**
 * Binds TorbevikMessageViewModel's dialogData and confirmationEnabled to a title, subtitle, action button
 * and progress bar. Bits in dirtyFlags: 0x1 means confirmationEnabled changed, 0x2 means
 * dialogData changed, 0x4 means the viewModel was replaced, and 0x8 means a full rebuild.
 */
public class ProgressStatusBinding extends PanelBinding3 implements ViewClickListener.ClickHandler {

    /**
     * Routes action-button clicks to onViewClick with id 1.
     */
    public final View.OnClickListener clickListener;

    /**
     * Starts with all bits set until the constructor's invalidateAll replaces them with 0x8. Every
     * access is guarded by synchronized(this).
     */
    public long dirtyFlags = -1;

    public ProgressStatusBinding(@Nullable final DataBindingComponent component, @NonNull final View view) {
        // No id-to-slot map is passed. The constructor reads slots 0 through 4, and slot 0 is the
        // root ConstraintLayout.
        this(component, view, mapBindings(component, view, 5, null, null));
    }

    private ProgressStatusBinding(final DataBindingComponent component, final View view,
                                  final Object[] bindings) {
        // Two observed LiveData: slot 0 holds confirmationEnabled and slot 1 holds dialogData.
        super(component, view, 2
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatButton) bindings[4]
                , (android.widget.ProgressBar) bindings[2]
        );
        titleText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        subtitleText.setTag(null);
        actionButton.setTag(null);
        progressBar.setTag(null);
        view.setTag(R.id.dataBinding, this);
        clickListener = new ViewClickListener(this, 1);
        // Sets 0x8 so the first pass reads both LiveData and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits. That is harmless, since 0x8 is inside both the 0xd and
            // 0xe masks.
            dirtyFlags = 0x8L;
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
    public void setViewModel(@Nullable final TorbevikMessageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Passes property id 35 to registered property-change callbacks before scheduling the
        // rebind.
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The ids match the slots used in executeBindings: 0 for confirmationEnabled and 1 for
        // dialogData. Unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelConfirmationEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelDialogData((MutableLiveData<TorbevikMessageViewModel.DialogData>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelConfirmationEnabled(final MutableLiveData<Boolean> viewModelConfirmationEnabled,
                                                         final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDialogData(final MutableLiveData<TorbevikMessageViewModel.DialogData> viewModelDialogData,
                                                final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear in one locked step, so updates that arrive during the pass are kept
        // for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final TorbevikMessageViewModel viewModel = this.viewModel;
        UiText viewModelDialogDataMessage = null;
        UiText viewModelDialogDataButtonText = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmationEnabled = false;
        UiText viewModelDialogDataTitle = null;
        TorbevikMessageViewModel.DialogData viewModelDialogDataGetValue = null;
        if ((dirtyFlags & 0xfL) != 0) {
            {
                MutableLiveData<TorbevikMessageViewModel.DialogData> viewModelDialogData;
                // 0xd is 0x1, 0x4 and 0x8 combined. For example, with dirtyFlags equal to 0x2
                // (only dialogData changed), 0x2 & 0xd is 0 and confirmationEnabled is not
                // re-read.
                if ((dirtyFlags & 0xdL) != 0) {
                    // read viewModel.getConfirmEnabled()
                    final MutableLiveData<Boolean> viewModelConfirmationEnabled;
                    if (viewModel != null) {
                        viewModelConfirmationEnabled = viewModel.getConfirmEnabled();
                    } else {
                        viewModelConfirmationEnabled = null;
                    }
                    // Re-registering moves the observer to the current view model's LiveData;
                    // passing null drops the old registration.
                    updateLiveDataRegistration(0, viewModelConfirmationEnabled);
                    // read viewModel.getConfirmEnabled().getValue()
                    final Boolean androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmationEnabled1;
                    if (viewModelConfirmationEnabled != null) {
                        androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmationEnabled1 = viewModelConfirmationEnabled.getValue();
                    } else {
                        androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmationEnabled1 = null;
                    }
                    // A null view model or an unset value unboxes to false.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmationEnabled = ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmationEnabled1);
                }
                // 0xe is 0x2, 0x4 and 0x8 combined: dialogData, view-model replacement or full
                // rebuild.
                if ((dirtyFlags & 0xeL) != 0) {
                    // read viewModel.getDialogData()
                    viewModelDialogData = viewModel != null ? viewModel.getDialogData() : null;
                    updateLiveDataRegistration(1, viewModelDialogData);
                    if (viewModelDialogData != null) {
                        // read viewModel.getDialogData().getValue()
                        viewModelDialogDataGetValue = viewModelDialogData.getValue();
                    }
                    // When dialogData holds null, title, message and button text all stay null and
                    // are passed to the adapters that way.
                    if (viewModelDialogDataGetValue != null) {
                        // read viewModel.getDialogData().getValue().message
                        viewModelDialogDataMessage = viewModelDialogDataGetValue.getMessage();
                        // read viewModel.getDialogData().getValue().buttonText
                        viewModelDialogDataButtonText = viewModelDialogDataGetValue.getButtonText();
                        // read viewModel.getDialogData().getValue().title
                        viewModelDialogDataTitle = viewModelDialogDataGetValue.getTitle();
                    }
                }
            }
        }
        // Uses the same 0xe mask as the read. Outside it the three locals were never read and stay
        // null, so applying them would blank the texts.
        if ((dirtyFlags & 0xeL) != 0) {
            UiTextBindingAdapters.setUiText(this.titleText
                    , viewModelDialogDataTitle);

            // The subtitle and button go through setUiTextOrGone, while the title above uses
            // setUiText.
            UiTextBindingAdapters.setUiTextOrGone(this.subtitleText
                    , viewModelDialogDataMessage);

            UiTextBindingAdapters.setUiTextOrGone(this.actionButton
                    , viewModelDialogDataButtonText);
        }
        // The listener reads the view model only at click time, so it needs attaching once, on a
        // full rebuild.
        if ((dirtyFlags & 0x8L) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
        // The mask matches the read block, so the bar only changes when confirmationEnabled was
        // actually re-read.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewBindingAdapters.setVisible(this.progressBar
                    , androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmationEnabled);
        }
    }

    @Override
    public final void onViewClick(final int radioGroupViewId, final View view) {
        // Both parameters are ignored, and a null view model makes the click a no-op. setValue is
        // LiveData's main-thread setter, and click callbacks arrive on the main thread.
        final TorbevikMessageViewModel viewModel = this.viewModel;
        final boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            viewModel.getEvents().setValue(Unit.INSTANCE);
        }
    }
}

/*
 * Binds a three-action end-conference dialog to an EndConferenceViewModel. The constructor creates
 * three ViewClickListeners with source ids 1 to 3, and executeBindings attaches them to the three
 * text views on a full rebind. onViewClick then turns each id into view model calls. No observable
 * is tracked, so setting the view model only records a dirty bit and requests a rebind; each click
 * reads the current model when it happens.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.listeners.ViewClickListener;
import app.utils.LogLevel2;
import breakout.transfer.EndConferenceViewModel;
import app.logging.Logger2;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class EndConferenceDialogBinding extends TitleCardBinding implements ViewClickListener.ClickHandler {

    /**
     * Views with ids but no binding expressions fill slots 4 to 8 of the 9-slot array; the three
     * clickable texts and the root take tagged slots 0 to 3.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.mibevo.neomobile.R.id.title, 4);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.subtitle, 5);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.subtitle_divider, 6);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.end_conference_divider, 7);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.exit_room_divider, 8);
    }
    // listeners
    public final View.OnClickListener mDismissListener;
    public final View.OnClickListener mExitRoomListener;
    public final View.OnClickListener mEndConferenceListener;
    // dirty flags: 0x1 view model changed, 0x2 full rebind
    public long mDirtyFlags = -1L;
    public EndConferenceDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private EndConferenceDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, matching onFieldChange returning
        // false.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[1]
            , (View) bindings[7]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[8]
            , (ConstraintLayout) bindings[0]
            , (AppCompatTextView) bindings[5]
            , (View) bindings[6]
            , (AppCompatTextView) bindings[4]
            );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        this.rootLayout.setTag(null);
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        // listeners
        mDismissListener = new ViewClickListener(this, 3);
        mEndConferenceListener = new ViewClickListener(this, 1);
        mExitRoomListener = new ViewClickListener(this, 2);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Setting exactly 2 drops any pending view-model bit; only the 0x2 check does anything
            // in executeBindings.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full rebind. The 0x1 bit from setViewModel is ignored
        // here, because the listeners read this.viewModel when clicked.
        if ((dirtyFlags & 0x2L) != 0) {
            // titleText dismisses, subtitleText ends the conference and detailText exits the room.
            this.titleText.setOnClickListener(mDismissListener);
            this.subtitleText.setOnClickListener(mEndConferenceListener);
            this.detailText.setOnClickListener(mExitRoomListener);
        }
    }

    @Override
    public final void onViewClick(int sourceId, View callbackArg_0) {
        if (sourceId == 1) {
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            EndConferenceViewModel viewModel = this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // The action is logged and run before dismissDialog; a null view model makes the click
            // a no-op.
            if (viewModelJavaLangObjectNull) {
                Logger2.log(viewModel, LogLevel2.Debug, "onEndConferenceClicked");
                viewModel.onEndConferenceClicked();
                viewModel.dismissDialog();
            }
        }
        else if (sourceId == 2) {
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            EndConferenceViewModel viewModel = this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                Logger2.log(viewModel, LogLevel2.Debug, "onExitRoomClicked");
                viewModel.onExitRoomClicked();
                viewModel.dismissDialog();
            }
        }
        else if (sourceId == 3) {
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            EndConferenceViewModel viewModel = this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // Source 3 dismisses without logging or calling any action.
            if (viewModelJavaLangObjectNull) {
                viewModel.dismissDialog();
            }
        }
    }

    // variable setters
    @Override
    public void setViewModel(@Nullable EndConferenceViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Only records the change and schedules a pass; nothing in executeBindings depends on
            // bit 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }
}

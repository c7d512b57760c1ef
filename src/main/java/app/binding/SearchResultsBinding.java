/*
 * Shows search progress. A progress indicator follows the search state's in-progress value. A
 * label shows a no-results string when the count is 0, and otherwise a results string formatted
 * with the count. Bit 0x1 marks a new count, 0x2 a new search state and 0x4 a full rebind. Inside
 * executeBindings, a local bit 0x8 or 0x10 chooses which label string to load.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.mibevo.neomobile.R;

import app.adapters.ViewBindingAdapters;
import app.utils.ProgressLiveData;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SearchResultsBinding extends ProgressDialogBinding {

    public long mDirtyFlags = -1;

    public SearchResultsBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 3 slots: the root layout at 0, the label text at 1 and the progress bar at
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private SearchResultsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (ProgressBar) bindings[2],
            (AppCompatTextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.progressIndicator.setTag(null);
        this.progressText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int progress = this.mProgress;
        ProgressLiveData.ProgressInfo searchState = this.mModel;

        boolean stateEmpty = false;
        boolean progressVisible = false;
        String labelTex = null;
        // Mask 5 catches a new count (1) or a full rebind (4).
        long textL1 = dirtyFlags & 5;
        if (textL1 != 0) {
            // For example, progress 0 sets local bit 0x10 and the label becomes the no-results
            // string. Progress 3 sets 0x8, so the block below loads the results string formatted
            // with 3.
            stateEmpty = (progress == 0);
            if (textL1 != 0) {
                if (stateEmpty) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        // Mask 6 catches a new search state (2) or a full rebind (4). With a null state,
        // progressVisible stays false.
        long textL0 = dirtyFlags & 6;
        if (textL0 != 0) {
            if (searchState != null) {
                // read searchState.inProgress
                progressVisible = searchState.getInProgress();
            }
        }
        // Bit 8 only comes from the branch above in this same pass, because the setters and
        // invalidateAll use only bits 1, 2 and 4.
        if ((dirtyFlags & 8) != 0) {
            // read labelText.getResources().getString(R.string.INVITE__search_results, progress)
            labelTex = this.progressText.getResources().getString(R.string.INVITE__search_results, progress);
        }
        String textbuttonlabelTex = null;
        if (textL1 != 0) {
            // Empty search
            if (stateEmpty) {
                // read labelText.getResources().getString(R.string.SEARCH__no_results)
                textbuttonlabelTex = this.progressText.getResources().getString(R.string.SEARCH__no_results);
            } else {
                // labelTex was filled above because a nonzero count set bit 8.
                textbuttonlabelTex = labelTex;
            }
        }
        if (textL0 != 0) {
            // The indicator is only touched when the state or a full rebind is pending, so a count
            // change alone leaves it as it is.
            ViewBindingAdapters.setVisible(this.progressIndicator, progressVisible);
        }
        if (textL1 != 0) {
            TextViewBindingAdapter.setText(this.progressText, textbuttonlabelTex);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setProgress(int progress) {
        // The count is stored before the bit is set. The label is rebuilt on the next pass from
        // whatever the count is at that time.
        this.mProgress = progress;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override
    public void setModel(@Nullable ProgressLiveData.ProgressInfo searchState) {
        // A new state marks bit 0x2, which only rereads the in-progress flag; the label does not
        // change.
        this.mModel = searchState;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        requestRebind();
    }
}

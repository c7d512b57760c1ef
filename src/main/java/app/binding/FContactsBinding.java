/*
 * Binds the contacts list screen to a ContactsViewModel, whose totalCount LiveData decides which
 * of two areas is passed true to setShown. setViewModel and a change of the observed LiveData each
 * set a dirty bit and schedule a rebind. executeBindings then reads the count, re-registers the
 * LiveData in observer slot 0 and updates the scroll container and the item list. Dirty bits: 0x1
 * totalCount changed, 0x2 viewModel set, 0x4 full rebind.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mibevo.neomobile.R;

import app.adapters.ViewBindingAdapters;
import app.contacts.ContactsViewModel;

public class FContactsBinding extends ScrollableListBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the empty-state label is located by id, into slot 3; the other slots are filled by
        // mapBindings' own lookup.
        sViewsWithIds.put(R.id.contacts_empty_label, 3);
    }

    public long dirtyFlags = -1L;

    public FContactsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FContactsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; totalCount uses slot 0.
        super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[3]
        , (ScrollView) bindings[2]
        , (RecyclerView) bindings[1]
        );
        this.scrollContainer.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.itemList.setTag(null);

        root.setTag(R.id.dataBinding,this);
        synchronized(this) {
            // 0x4 makes the first pass read the count even before any view model is set.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(ContactsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock, so a change arriving while the views are
        // updated sets fresh bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        ContactsViewModel viewModel = this.viewModel;
        // viewModel.totalCount
        LiveData<Integer> viewModelTotalCount = null;
        // androidxDatabindingViewDataBindingSafeUnboxIntViewModelTotalCount == 0
        boolean androidxDatabindingViewDataBindingSafeUnboxIntViewModelTotalCount = false;
        // androidxDatabindingViewDataBindingSafeUnboxIntViewModelTotalCount > 0
        boolean androidxDatabindingViewDataBindingSafeUnboxIntViewModelTotalCount1 = false;
        // ViewDataBinding.safeUnbox(viewModel.totalCount)
        int androidxDatabindingViewDataBindingSafeUnboxIntViewModelTotalCount2 = 0;

        // 0x7 covers all three bits, so any input change re-reads the count.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.totalCount
                    viewModelTotalCount = viewModel.getTotalCount();
                }
                // Moves the observer in slot 0 to the current LiveData; with no view model the
                // slot ends up observing nothing.
                updateLiveDataRegistration(0, viewModelTotalCount);


                // read ViewDataBinding.safeUnbox(viewModel.totalCount)
                androidxDatabindingViewDataBindingSafeUnboxIntViewModelTotalCount2 = ViewDataBinding.safeUnbox(viewModelTotalCount != null ? viewModelTotalCount.getValue() : null);
        // read ViewDataBinding.safeUnbox(viewModel.totalCount) == 0
        androidxDatabindingViewDataBindingSafeUnboxIntViewModelTotalCount = androidxDatabindingViewDataBindingSafeUnboxIntViewModelTotalCount2 == 0;
        // read ViewDataBinding.safeUnbox(viewModel.totalCount) > 0
        androidxDatabindingViewDataBindingSafeUnboxIntViewModelTotalCount1 = androidxDatabindingViewDataBindingSafeUnboxIntViewModelTotalCount2 > 0;

        }
        if ((dirtyFlags & 0x7L) != 0) {
            // safeUnbox turns a missing view model, LiveData or value into 0. With 0 the scroll
            // container gets true and the list false; a count of 3 gives the reverse; a negative
            // count passes false to both.
            ViewBindingAdapters.setShown(this.scrollContainer, androidxDatabindingViewDataBindingSafeUnboxIntViewModelTotalCount);
            ViewBindingAdapters.setShown(this.itemList, androidxDatabindingViewDataBindingSafeUnboxIntViewModelTotalCount1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTotalCount((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the LiveData value itself changed; returning true lets the framework
     * schedule a rebind.
     */
    private boolean onChangeViewModelTotalCount(LiveData ViewModelTotalCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}

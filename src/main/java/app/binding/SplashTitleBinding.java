/*
 * Binds a title text to the message LiveData of a ModeratorMessageViewModel set through setHeader.
 * Whenever any dirty bit is set, executeBindings looks up the message, registers it as local field
 * 0 and writes its current value into titleText. Later message changes come back through
 * onFieldChange as bit 0x1 and trigger another pass. The bits are 0x1 for the message, 0x2 for the
 * view model and 0x4 for a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mibevo.neomobile.R;

import breakout.transfer.ModeratorMessageViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SplashTitleBinding extends HeaderBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 2 and 3 are found by id. Slots 0 and 1 are the constraint layout root and a text
        // view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.ok_btn, 3);
    }

    public long mDirtyFlags;
    public SplashTitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private SplashTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[2]
        );
        this.mDirtyFlags = -1L;
        this.titleText.setTag(null);
        this.container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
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
        // Only local field 0 exists, matching the single LiveData registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeItemMessage((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemMessage(MutableLiveData<String> ItemMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setHeader(ModeratorMessageViewModel Header) {
        // The view model goes into the inherited item field, which executeBindings reads.
        this.item = Header;
        synchronized(this) {
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ModeratorMessageViewModel item = this.item;

        String articleHeaderItemMessage = null;
        LiveData<String> itemMessage = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if(item != null) {
                itemMessage = item.getMessage();
            }
            // Passing null when there is no item or message drops the earlier registration, so an
            // old message no longer updates the title.
            updateLiveDataRegistration(0, itemMessage);

            if(itemMessage != null) {
                articleHeaderItemMessage = itemMessage.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null item, null LiveData or unset value sets null text, which clears the title.
            TextViewBindingAdapter.setText(this.titleText, articleHeaderItemMessage);
        }
    }
}

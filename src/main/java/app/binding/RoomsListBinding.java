/*
 * Binds a rooms screen to a RoomsViewModel, choosing between a RecyclerView and an empty-state
 * ScrollView by how many rooms the rooms LiveData holds. Setting the view model or a change to the
 * rooms value sets dirty bits and requests a rebind. executeBindings then re-registers the
 * LiveData observer in slot 0, counts the current list and sets both views' visibility. Window
 * insets are applied to the root layout only on a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rooms.RoomsViewModel;
import app.adapters.ViewBindingAdapters;

public class RoomsListBinding extends EmptyListBinding {

    /**
     * Only the empty-state text view is located by id, in slot 3 of the 4-slot array; the root,
     * recycler and ScrollView come from tagged slots 0 to 2.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.mibevo.neomobile.R.id.text_for_rooms_empty, 3);
    }
    // views
    public final ConstraintLayout mRootLayout;
    public final ScrollView mScrollView;
    // dirty flags: 0x1 rooms changed, 0x2 view model changed, 0x4 full rebind
    public long mDirtyFlags = -1L;
    public RoomsListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private RoomsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the rooms LiveData watched in slot 0.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            , (TextView) bindings[3]
            );
        this.recyclerView.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mScrollView = (ScrollView) bindings[2];
        this.mScrollView.setTag(null);
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        LiveData rooms = (LiveData) object;
        // A value change on slot 0 sets bit 0x1, so the next pass recounts the list.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean roomsSize0IsEmpty = false;
        boolean roomsSize0NotIsEmpty = false;
        List roomsValue = null;
        LiveData roomsLiveData = null;
        int roomsSize = 0;
        RoomsViewModel viewModel = this.viewModel;

        // A null view model, a null LiveData or a null list all leave roomsSize at 0, which
        // selects the empty view.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.rooms
                    roomsLiveData = viewModel.getRooms();
                }
                // Re-registering slot 0 on every pass keeps the observer on the current model's
                // LiveData, or detaches it when there is none.
                updateLiveDataRegistration(0, roomsLiveData);


                if (roomsLiveData != null) {
                    // read viewModel.rooms.getValue()
                    roomsValue = (List) roomsLiveData.getValue();
                }


                if (roomsValue != null) {
                    // read viewModel.rooms.getValue().size()
                    roomsSize = roomsValue.size();
                }


                // read viewModel.rooms.getValue().size() == 0
                roomsSize0IsEmpty = (roomsSize) == (0);
                // read viewModel.rooms.getValue().size() > 0
                roomsSize0NotIsEmpty = (roomsSize) > (0);
        }
        // For example, 3 rooms give roomsSize 3, so the recycler is made visible and the
        // ScrollView hidden; 0 rooms or no data give the reverse.
        if ((dirtyFlags & 0x7L) != 0) {
            ViewBindingAdapters.setVisible(this.recyclerView, roomsSize0NotIsEmpty);
            ViewBindingAdapters.setVisible(this.mScrollView, roomsSize0IsEmpty);
        }
        // Insets are applied only on a full rebind, not on rooms or view-model changes.
        if ((dirtyFlags & 0x4L) != 0) {
            ViewBindingAdapters.applyInsets(this.mRootLayout, true);
        }
    }

    // variable setters
    @Override
    public void setViewModel(@Nullable RoomsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 lies inside the 0x7 mask, so a new model re-registers its rooms LiveData and
            // recounts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }
}

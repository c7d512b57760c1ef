/*
 * Binds one chat-list row: a label whose text and presence follow the chat's unread counter, and a
 * click on the row that is forwarded to the list view model. Setters store the chat, label or list
 * view model, set one dirty bit and schedule a rebind. executeBindings later takes and clears the
 * bits under the object's lock and updates only the views whose inputs changed. Bit 0x8 means a
 * full refresh, and is what the constructor and invalidateAll set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mibevo.neomobile.R;

import app.adapters.ViewBindingAdapters;
import app.listeners.ViewClickListener;
import chatlist.ChatListViewModel;
import app.mibevo.Chat;

public class ChatContactItemBinding extends InfoBinding implements ViewClickListener.ClickHandler {
    /**
     * Maps view ids to indexes in the bindings array that mapBindings fills. Indexes not listed
     * here, 0 for the root and 1 for the label, come from the layout's binding tags.
     */
    @NonNull
    public static final SparseIntArray ID_VIEWS = new SparseIntArray();

    static {
        ID_VIEWS.put(R.id.img_chat_avatar, 2);
        ID_VIEWS.put(R.id.tv_name, 3);
    }

    /**
     * Pending changes: 0x1 chat, 0x2 label, 0x4 list view model, 0x8 full refresh. It is only read
     * or written under synchronized(this).
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View.OnClickListener rootClickListener;

    public ChatContactItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, ID_VIEWS));
    }

    private ChatContactItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatImageView) bindings[2],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[1]);

        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find this view; the same is done for
        // valueText below.
        rootLayout.setTag(null);

        valueText.setTag(null);

        // Lets DataBindingUtil.getBinding(root) return this object.
        root.setTag(R.id.dataBinding, this);

        // Source id 1 comes back to onViewClick, and it is the only clickable source here.
        rootClickListener = new ViewClickListener(this, 1);
        synchronized (this) {
            // Every mask tested in executeBindings includes 0x8, so the first pass runs every
            // branch.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void setItem(@Nullable Chat model) {
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public void setLabel(@Nullable String label) {
        this.mLabel = label;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        requestRebind();
    }

    @Override
    public void setStatus(@Nullable ChatListViewModel state) {
        this.mState = state;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    /**
     * The super call declares 0 observed fields, so no field change can schedule a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, @NonNull Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits in one locked step means a setter that runs during this
            // pass leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Chat model = this.mModel;
        String label = this.mLabel;
        // True when the chat or a full refresh is pending and there is no chat or its counter is
        // 0; for example, a counter of 3 gives false.
        boolean zeroUnreadMessages = ((dirtyFlags & 0x9L) != 0) && ((model == null) || (model.getUnreadMessagesCounter() == 0));
        if ((dirtyFlags & 0x8L) != 0) {
            rootLayout.setOnClickListener(rootClickListener);
        }
        // 0xa is the label bit (0x2) or a full refresh (0x8).
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(valueText, label);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ViewBindingAdapters.setGone(valueText, zeroUnreadMessages);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
    public final void onViewClick(@SuppressWarnings("unused") int sourceId, View view) {
        // The list view model is read when the click happens, so setStatus takes effect without a
        // rebind.
        ChatListViewModel viewModel = this.mState;
        if (viewModel != null) {
            viewModel.openChat("");
        }
    }
}

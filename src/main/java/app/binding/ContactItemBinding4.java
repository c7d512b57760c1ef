/*
 * Shows one chat contact row: the participant's avatar and name come from the bound Chat, and
 * tapping the row uses the bound invite view model to dismiss that chat's notification and emit a
 * show-notification event. Setters record which variable changed in dirtyFlags and request a
 * rebind, and executeBindings later consumes the bits and refreshes only the affected views. Dirty
 * bits are 1 for contact, 2 for invite and 4 for a full rebind.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.utils.MibevoContactView;

import java.util.Objects;

import app.adapters.ViewBindingAdapters;
import app.chat3.PrivateChatNotificationsViewModel;
import app.listeners.ViewClickListener;
import app.mibevo.Chat;
import app.mibevo.MibevoParticipant;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.Unit;

public class ContactItemBinding4 extends ContactBinding2 implements ViewClickListener.ClickHandler {

    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    public final ConstraintLayout itemLayout;

    public final View.OnClickListener clickListener;

    static {
        // Slots 0 to 3 (root, row layout, avatar, name) are mapped without entries here; this
        // table puts the id-only views at 4 to 6.
        SparseIntArray viewIdMap2 = new SparseIntArray();
        viewIdMap = viewIdMap2;
        viewIdMap2.put(R.id.description, 4);
        viewIdMap2.put(R.id.barrier, 5);
        viewIdMap2.put(R.id.right_arrow, 6);
    }

    public ContactItemBinding4(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, viewIdMap));
    }

    private ContactItemBinding4(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (Barrier) bindings[5], (AppCompatTextView) bindings[4], (AppCompatImageView) bindings[6], (MibevoContactView) bindings[2], (AppCompatTextView) bindings[3]);
        this.dirtyFlags = -1L;
        ((FrameLayout) bindings[0]).setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[1];
        this.itemLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.contactView.setTag(null);
        this.nameText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Built with this binding as its click handler and source id 1; onViewClick does not read
        // the id.
        this.clickListener = new ViewClickListener(this, 1);
        synchronized (this) {
            // Bit 4 makes the first executeBindings attach the click listener and fill avatar and
            // name.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // app.binding.ContactBinding2
    public void setContact(Chat chat) {
        this.contact = chat;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override // app.binding.ContactBinding2
    public void setInvite(PrivateChatNotificationsViewModel privateChatNotificationsViewModel) {
        this.invite = privateChatNotificationsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // The invite is only used at click time, so bit 2 alone changes no view: with dirty = 2,
        // both dirty & 5 and dirty & 4 are 0 in executeBindings.
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override // app.listeners.ViewClickListener.ClickHandler
    public final void onViewClick(int sourceId, View view) {
        // Both variables are read when the tap happens, so the latest setContact and setInvite
        // values apply; with no invite the tap does nothing.
        Chat chat = this.contact;
        PrivateChatNotificationsViewModel privateChatNotificationsViewModel = this.invite;
        if (privateChatNotificationsViewModel != null) {
            Objects.requireNonNull(privateChatNotificationsViewModel);
            // A null contact with a non-null invite makes this check throw before the notification
            // is touched.
            Intrinsics.checkNotNullParameter(chat, "chat");
            privateChatNotificationsViewModel.dismissNotification(chat);
            // The notification is dismissed first, then the show event is posted as the new value
            // of the events LiveData.
            privateChatNotificationsViewModel.getNotificationEvents().setValue(new PrivateChatNotificationsViewModel.NotificationEvent.ShowNotificationEvent(chat));
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        MibevoParticipant mibevoParticipant;
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Chat chat = this.contact;
        String str = null;
        // Mask 5 covers a contact change (1) or a full rebind (4); a null chat or participant
        // leaves both participant and name null, and those nulls are still pushed to the views
        // below.
        if ((dirty & 5) != 0) {
            if (chat != null) {
                mibevoParticipant = chat.getParticipant();
            } else {
                mibevoParticipant = null;
            }
            if (mibevoParticipant != null) {
                str = mibevoParticipant.getName();
            }
        } else {
            mibevoParticipant = null;
        }
        if ((dirty & 4) != 0) {
            // Only on a full rebind, since the same listener instance is kept for the binding's
            // lifetime.
            this.itemLayout.setOnClickListener(this.clickListener);
        }
        if ((dirty & 5) != 0) {
            ViewBindingAdapters.setParticipant(this.contactView, mibevoParticipant);
            TextViewBindingAdapter.setText(this.nameText, str);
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
        return false;
    }
}

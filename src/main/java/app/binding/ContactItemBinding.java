/*
 * Binds one contact row. Each setter stores its value, sets its own dirty bit, notifies listeners
 * of the property and requests a rebind. executeBindings later writes only the dirty values into
 * the contact view and the three labels. Flags are read and written only under the object's lock.
 * A click on the root layout goes through the listener to onViewClick, which reads the current
 * contact and presence to open a chat.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.utils.MibevoContactView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.adapters.ViewBindingAdapters;
import chatlist.ChatListViewModel;
import app.listeners.ViewClickListener;
import app.mibevo.Chat;
import app.mibevo.MibevoParticipant;

public class ContactItemBinding extends ContactItemBindingBase implements ViewClickListener.ClickHandler {

    /**
     * Created with source id 1. onViewClick ignores the id, so every click it forwards runs the
     * same chat-opening check.
     */
    public final View.OnClickListener mListener2;

    public final ConstraintLayout rootLayout;

    /**
     * Bits: 0x1 name, 0x2 contact, 0x4 subtitle, 0x8 presence, 0x10 full rebind. It starts at -1,
     * so every bit is set until the constructor assigns 0x10.
     */
    public long dirtyFlags = -1L;

    public ContactItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps five slots from the root. Slot 0 is the root layout, and slots 1 to 4 go to the
        // base class as the contact view and the labels.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private ContactItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MibevoContactView) bindings[1], (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[4]);
        contactView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        titleLabel.setTag(null);
        subtitleLabel.setTag(null);
        trailingLabel.setTag(null);
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        mListener2 = new ViewClickListener(this, 1);
        synchronized (this) {
            // 0x10 is in every mask in executeBindings, so the first pass writes all the views and
            // attaches the click listener.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setName(@Nullable String name) {
        this.name = name;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        requestRebind();
    }

    @Override
    public void setContact(@Nullable Chat contact) {
        this.contact = contact;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        requestRebind();
    }

    @Override
    public void setPresence(@Nullable ChatListViewModel presence) {
        this.presence = presence;
        synchronized (this) {
            // Presence has no view to update. Its bit 0x8 matches no mask in executeBindings, and
            // the value is read only when the row is clicked.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        java.lang.String name = this.name;
        Chat contact = this.contact;
        java.lang.String subtitle = this.subtitle;
        // Each mask joins one property bit with 0x10: 0x11 for name, 0x12 for contact and 0x14 for
        // subtitle. For example, after setContact alone the flags are 0x2, so only the contact
        // block runs.
        long nameDirty = 0x11L & dirtyFlags;
        boolean hideSubtitle = false;
        // A null or empty name hides trailingLabel. The length check only matters when the name mask is
        // dirty.
        boolean stringNameLengthZero = nameDirty != 0L && (name != null ? name.length() : 0) == 0;
        long contactDirty = 0x12L & dirtyFlags;
        MibevoParticipant participant = null;
        java.lang.String participantName;
        if (contactDirty != 0L) {
            int type;
            if (contact != null) {
                participant = contact.getParticipant();
                // The unread counter decides whether the subtitle is visible. For example, 3
                // unread messages keep it shown.
                type = contact.getUnreadMessagesCounter();
            } else {
                type = 0;
                participant = null;
            }
            participantName = participant != null ? participant.getName() : null;
            // No unread messages, including the case of a null contact, hides the subtitle.
            hideSubtitle = type == 0;
        } else {
            participantName = null;
        }
        long subtitleDirty = 0x14L & dirtyFlags;
        if (contactDirty != 0L) {
            ViewBindingAdapters.setParticipant(contactView, participant);
            // The title text is the participant's name. It is null when there is no contact or no
            // participant.
            TextViewBindingAdapter.setText(titleLabel, participantName);
            ViewBindingAdapters.setGone(subtitleLabel, hideSubtitle);
        }
        if ((dirtyFlags & 0x10L) != 0L) {
            // The listener is attached only on the first pass or after invalidateAll, since only
            // those set 0x10.
            rootLayout.setOnClickListener(mListener2);
        }
        if (subtitleDirty != 0L) {
            TextViewBindingAdapter.setText(subtitleLabel, subtitle);
        }
        if (nameDirty != 0L) {
            TextViewBindingAdapter.setText(trailingLabel, name);
            // An empty name sets empty text and makes trailingLabel gone. A non-empty name sets
            // the text and makes it visible.
            ViewBindingAdapters.setGone(trailingLabel, stringNameLengthZero);
        }
    }

    @Override
    public final void onViewClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        Chat contact = this.contact;
        ChatListViewModel presence = this.presence;
        boolean contactNotNull = contact != null;
        boolean presenceNotNull = presence != null;
        // A chat opens only when the presence, the contact and the contact's participant are all
        // non-null. Otherwise the click has no effect.
        if (presenceNotNull && contactNotNull) {
            MibevoParticipant contactParticipant = contact.getParticipant();
            if (contactParticipant != null) {
                presence.openChat(contactParticipant.getId());
            }
        }
    }
}

/*
 * Binds a two-line message row: the title shows the text held in a ConferenceEvent.Chat's body,
 * and the subtitle shows a separate name CharSequence. Each setter stores its value, sets its own
 * dirty bit and requests a rebind. executeBindings then updates only the text view whose input
 * changed. Nothing is observed, so later changes inside the chat object appear only after
 * setContact or invalidateAll runs again.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.utils.AccessToken;
import app.mibevo.ConferenceEvent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class TitleSubtitleBinding extends MessageBinding {

    // dirty flags: 0x1 name changed, 0x2 contact changed, 0x4 full rebind
    public long mDirtyFlags = -1L;
    public TitleSubtitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // A null id map means only the three tagged views are collected: the root in slot 0 and
        // the two texts in slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private TitleSubtitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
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
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CharSequence text = this.name;
        ConferenceEvent.Chat contact = this.contact;
        AccessToken contactBody = null;
        String contactBodySenderName = null;

        // Mask 0x6 covers the contact bit and a full rebind; a null contact or body sets the title
        // to null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (contact != null) {
                    // read contact.body
                    contactBody = contact.getBody();
                }


                if (contactBody != null) {
                    // read contact.body.value: the message's text
                    contactBodySenderName = contactBody.value;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, contactBodySenderName);
        }
        // Mask 0x5 covers the name bit and a full rebind. After setName alone the flags are 0x1,
        // so 0x1 & 0x6 is 0: the title is left untouched while the subtitle is reset.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, text);
        }
    }

    // variable setters
    @Override
    public void setName(@Nullable CharSequence Name) {
        this.name = Name;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the generated property id for name; setContact uses the id for contact.
        notifyPropertyChanged(31);
        requestRebind();
    }
    @Override
    public void setContact(@Nullable ConferenceEvent.Chat Contact) {
        this.contact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }
}

/*
 * Binds one chat event to a list row. The sender goes to the contact view, the sender's name and
 * the message body go to two text views, and a separate title goes to a third. Each setter stores
 * its value, sets its bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears the flags under the lock and only touches views whose inputs changed. Bit 0x1 is the
 * title, 0x2 the model and 0x4 a full rebind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.utils.MibevoContactView;

import app.adapters.ViewBindingAdapters;
import app.utils.AccessToken;
import app.mibevo.ConferenceEvent;
import app.mibevo.MibevoParticipant;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ContactItemBinding3 extends ContactItemBinding2  {

    public long mDirtyFlags = -1;

    public ContactItemBinding3(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the 5 tagged views of the root into an array. Index 0 is the root
        // layout; indexes 1 to 4 are handed to the parent constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ContactItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (MibevoContactView) bindings[1],
            (AppCompatTextView) bindings[2],
            (AppCompatTextView) bindings[3],
            (AppCompatTextView) bindings[4]);
        // The layout tags were only needed so mapBindings could find these views, so they are
        // cleared once the views are in hand.
        this.contactView.setTag(null);
        this.nameText.setTag(null);
        this.statusText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.userText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the full-rebind bit 4 is set. It belongs to both the title mask 5 and the model
            // mask 6, so the first executeBindings fills every view.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing in one locked step means a setter called during the pass sets a
            // fresh bit, and that bit is handled by the next rebind.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CharSequence title = this.mTitle;
        ConferenceEvent.Chat model = this.mModel;

        // Mask 5 is title bit 1 plus full bit 4, and mask 6 is model bit 2 plus full bit 4. For
        // example, after only setTitle the flags are 1, so titleDirty is 1, modelDirty is 0, and
        // only userText is rewritten.
        long titleDirty = dirtyFlags & 5;
        long modelDirty = dirtyFlags & 6;

        String name = null;

        String chatText = null;
        MibevoParticipant sender = null;
        if (modelDirty != 0L) {
            AccessToken body = null;
            // A null model leaves sender, name and chatText null, so the three views are given
            // null rather than skipped.
            if (model != null) {
                // read model.body
                body = model.getBody();
                // read model.sender
                sender = model.getSender();
            }


            // A body without a value, or a model without a body, leaves the status text null.
            if (body != null) {
                // read model.body.value
                chatText = body.value;
            }

            if (sender != null) {
                // read model.sender.name
                name = sender.getName();
            }
        }
        if (modelDirty != 0) {
            ViewBindingAdapters.setParticipant(this.contactView, sender);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.statusText, chatText);
        }
        if (titleDirty != 0) {
            TextViewBindingAdapter.setText(this.userText, title);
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
    public void setTitle(@Nullable CharSequence title) {
        this.mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers hear of the change before the rebind is queued. The rebind runs later, so
        // several setter calls in a row are applied in a single pass.
        notifyPropertyChanged(31);
        requestRebind();
    }

    @Override
    public void setModel(@Nullable ConferenceEvent.Chat model) {
        // A new model marks bit 0x2, which rewrites the contact view, the name and the message
        // text together.
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }
}

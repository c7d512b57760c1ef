/*
 * Binds one participant row: a contact view, a name text, a detail text, a menu icon and a
 * container FrameLayout. Each setter stores its value, raises its own dirty bit (muted 1, online
 * 2, audio 4, video 8, selected 16, contact 32) and schedules a rebind, while the constructor and
 * invalidateAll raise bit 64. executeBindings splits the bits into two groups. Mask 96 rebinds the
 * contact view, the name and the detail visibility from the participant. Mask 95 recomputes
 * whether the container shows, from the four status flags and the selection.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.utils.MibevoContactView;

import app.adapters.ViewBindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.mibevo.TrustLevel;
import app.mibevo.MibevoParticipant;

public class ParticipantItemBinding extends ContactViewBinding {
    /**
     * Only the menu icon is registered by id, at slot 5; slots 1 to 4 are found through their
     * binding tags, which the constructor clears.
     */
    public static final SparseIntArray PARTICIPANT_IDS = new SparseIntArray();
    public long dirtyFlags;

    static {
        PARTICIPANT_IDS.put(com.mibevo.neomobile.R.id.participant_menu, 5);
    }

    public ParticipantItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, PARTICIPANT_IDS));
    }

    // Receives the views mapped once from the layout.
    private ParticipantItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 5 (the menu image) comes before slot 4 (the container) in the superclass's
        // parameter order.
        super(bindingComponent, view, 0, (MibevoContactView) bindings[1], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3], (AppCompatImageView) bindings[5], (FrameLayout) bindings[4]);
        this.dirtyFlags = -1;
        ((MibevoContactView) bindings[1]).setTag(null);
        ((AppCompatTextView) bindings[2]).setTag(null);
        ((AppCompatTextView) bindings[3]).setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((FrameLayout) bindings[4]).setTag(null);
        view.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean muted = this.muted;
        boolean visible = this.online;
        boolean enabled = this.audioOn;
        boolean checked = this.videoOn;
        // All six values are copied into locals once, so the pass works on one snapshot of the
        // fields.
        boolean busy = this.selected;
        MibevoParticipant mibevoParticipant = this.contact;
        if ((dirty & 95) != 0) {
            // The higher bits only record which branch each test took; the views are driven by the
            // local booleans.
            dirty |= muted ? 16384 : 8192;
        }
        String name = null;
        boolean notAnonymous;
        if ((dirty & 96) != 0) {
            TrustLevel trust;
            if (mibevoParticipant != null) {
                trust = mibevoParticipant.getTrust();
                name = mibevoParticipant.getName();
            } else {
                trust = null;
            }
            // A null participant leaves trust null, which differs from Anonymous, so the detail
            // text is shown with a null name. Only an Anonymous trust level hides it.
            notAnonymous = trust != TrustLevel.Anonymous;
        } else {
            notAnonymous = false;
        }
        // Each set flag also sets the next one: muted, enabled, visible, checked.
        if ((dirty & 95) != 0) {
            if (muted) {
                enabled = true;
            }
            dirty |= enabled ? 256 : 128;
        } else {
            // Outside mask 95 the chained values are reset to false, but they are read only under
            // the same mask, so no stale value reaches the views.
            enabled = false;
        }
        if ((dirty & 95) != 0) {
            if (enabled) {
                visible = true;
            }
            dirty |= visible ? 1024 : 512;
        } else {
            visible = false;
        }
        if ((dirty & 95) != 0) {
            if (visible) {
                checked = true;
            }
            dirty |= checked ? 4096 : 2048;
        } else {
            checked = false;
        }
        // Through the chain above, any of muted, audio, online or video makes checked true. So the
        // container (the menu) shows when any of the four or selected offers an action.
        boolean containerVisible = (dirty & 95) != 0 && (checked || busy);
        // A change to the contact alone (dirty 32) rebinds only these three views and leaves the
        // container's visibility as it was.
        if ((dirty & 96) != 0) {
            ViewBindingAdapters.bindContact(this.contactView, mibevoParticipant);
            TextViewBindingAdapter.setText(this.nameText, name);
            ViewBindingAdapters.bindVisibility(this.detailText, notAnonymous);
        }
        if ((dirty & 95) != 0) {
            ViewBindingAdapters.bindVisibility(this.container, containerVisible);
        }
    }

    @Override
    public void setSelected(boolean z) {
        this.selected = z;
        synchronized (this) {
            // Bit 16 falls in mask 95 but not in mask 96, so a selection change recomputes only
            // the container.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }

    @Override
    public void setContact(MibevoParticipant mibevoParticipant) {
        this.contact = mibevoParticipant;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public void setMuted(boolean z) {
        this.muted = z;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(21);
        requestRebind();
    }

    @Override
    public void setOnline(boolean z) {
        this.online = z;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(27);
        requestRebind();
    }

    @Override
    public void setVideoOn(boolean z) {
        this.videoOn = z;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(28);
        requestRebind();
    }

    @Override
    public void setAudioOn(boolean z) {
        this.audioOn = z;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(32);
        requestRebind();
    }
}

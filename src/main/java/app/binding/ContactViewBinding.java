/*
 * Abstract binding base for a call participant view. It holds six bindable values, the participant
 * and five flags, with abstract setters left to subclasses and plain getters that return the
 * stored fields. Four views are exposed as final fields. The static inflate delegates to
 * ViewDataBinding.inflateInternal with the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.utils.MibevoContactView;

import app.mibevo.MibevoParticipant;

public abstract class ContactViewBinding extends ViewDataBinding {

    /**
     * All five booleans stay false until a subclass setter stores a value.
     */
    protected boolean selected;

    protected boolean muted;

    protected boolean online;

    protected boolean videoOn;

    protected boolean audioOn;

    /**
     * Null until a setter stores a participant; getContact returns it as is.
     */
    protected MibevoParticipant contact;

    public abstract void setSelected(boolean Selected);

    public abstract void setContact(MibevoParticipant Contact);

    public abstract void setMuted(boolean Muted);

    public abstract void setOnline(boolean Online);

    public abstract void setVideoOn(boolean VideoOn);

    public abstract void setAudioOn(boolean AudioOn);

    public final MibevoContactView contactView;

    public final AppCompatTextView nameText;

    public final AppCompatTextView detailText;

    public final FrameLayout container;

    public ContactViewBinding(Object _bindingComponent, View _root, int _localFieldCount, MibevoContactView contactView, AppCompatTextView nameText, AppCompatTextView detailText, AppCompatImageView avatarView, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);

        this.contactView = contactView;
        this.nameText = nameText;
        this.detailText = detailText;
        this.container = container;
    }

    public static final int CONTACT_ID;
    static {
        CONTACT_ID = 0;
    }

    public static ContactViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the returned binding's root is not yet added to the parent, as
        // list adapters need.
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_in_call_participant, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public boolean getSelected() {
        return selected;
    }

    public MibevoParticipant getContact() {
        return contact;
    }

    public boolean getMuted() {
        return muted;
    }

    public boolean getOnline() {
        return online;
    }

    public boolean getVideoOn() {
        return videoOn;
    }

    public boolean getAudioOn() {
        return audioOn;
    }
}

/*
 * Holds the views of an invite row and the three layout variables that drive them: a contact, an
 * invite state and a search-invite view model. The view fields are filled once by the constructor
 * and never change. The setters are abstract and fill the m-prefixed fields, which the getters
 * then return; before any setter runs, those fields are null.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.utils.MibevoContactView;

import app.conference.invite2.SearchInviteViewModel;
import app.mibevo.MibevoContact;
import invite.InviteState;

/**
 * Base of an invite row (v_item_in_call_invite_contact): the contact, its name, the invite button
 * and the invite's progress and status.
 */
public abstract class ContactBinding extends ViewDataBinding {
    public final MibevoContactView contactView;
    public final AppCompatImageView inviteButton;
    public final AppCompatTextView nameText;
    public final ProgressBar statusSpinner;
    public final AppCompatTextView statusMessage;
    /**
     * These variables are public and mutable, so they should change through the setters, which the
     * getters rely on.
     */
    public MibevoContact mStatus;
    public InviteState mDetail;
    public SearchInviteViewModel mLocation;

    public ContactBinding(Object bindingComponent, View root, int localFieldCount, MibevoContactView contactView, AppCompatImageView inviteButton, AppCompatTextView nameText, ProgressBar statusSpinner, AppCompatTextView statusMessage) {
        super(bindingComponent, root, localFieldCount);
        this.contactView = contactView;
        this.inviteButton = inviteButton;
        this.nameText = nameText;
        this.statusSpinner = statusSpinner;
        this.statusMessage = statusMessage;
    }

    public abstract void setStatus(MibevoContact status);

    public abstract void setDetail(InviteState detail);

    public abstract void setLocation(SearchInviteViewModel location);

    /**
     * Inflates v_item_in_call_invite_contact with the default binding component; with attachToRoot
     * false, root only supplies layout parameters and the row is not added to it.
     */
    public static ContactBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_in_call_invite_contact, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public MibevoContact getStatus() {
        return mStatus;
    }

    public InviteState getDetail() {
        return mDetail;
    }

    public SearchInviteViewModel getLocation() {
        return mLocation;
    }
}

/*
 * Abstract data-binding base for the layout v_in_call_private_chat_notification, with two
 * variables: contact, a Chat, and invite. A concrete subclass implements the two setters and the
 * binding logic. inflate() builds the view tree through inflateInternal with the default
 * DataBindingUtil component and returns the binding created for that layout.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import app.mibevo.Chat;
import app.chat3.PrivateChatNotificationsViewModel;

import com.mibevo.neomobile.ui.utils.MibevoContactView;

public abstract class ContactBinding2 extends ViewDataBinding {
    protected Chat contact;
    protected PrivateChatNotificationsViewModel invite;
    public final MibevoContactView contactView;
    public final AppCompatTextView nameText;

    public ContactBinding2(Object bindingComponent, View root, int localFieldCount, Barrier inviteBarrier, AppCompatTextView inviteText,
                              AppCompatImageView inviteIcon, MibevoContactView contactView, AppCompatTextView nameText) {
        // localFieldCount is the number of observed fields the subclass registers. It goes
        // straight to ViewDataBinding. Of the view arguments, only contactView and nameText are
        // kept.
        super(bindingComponent, root, localFieldCount);
        this.contactView = contactView;
        this.nameText = nameText;
    }

    public abstract void setContact(Chat contact);
    public abstract void setInvite(PrivateChatNotificationsViewModel invite);
    public static final int layoutId = 0;

    public static ContactBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, LayoutInflater adds the inflated view to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_in_call_private_chat_notification, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Chat getContact() {
        return contact;
    }

    public PrivateChatNotificationsViewModel getInvite() {
        return invite;
    }
}

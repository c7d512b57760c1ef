/*
 * Abstract data-binding base for one contact row inflated from the v_in_call_chat_item layout. It
 * exposes four views as final fields and keeps four bindable variables (contact, presence, name,
 * subtitle) in protected fields. Implementations supply the setters that apply each variable. The
 * getters here only return whatever value is currently stored.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

import com.mibevo.neomobile.ui.utils.MibevoContactView;

import chatlist.ChatListViewModel;
import app.mibevo.Chat;

public abstract class ContactItemBindingBase extends ViewDataBinding {

    public static final int defaultValue = 0;

    // views
    public final MibevoContactView contactView;
    public final AppCompatTextView titleLabel;
    public final AppCompatTextView subtitleLabel;
    public final AppCompatTextView trailingLabel;
    // variables
    protected Chat contact;
    protected ChatListViewModel presence;
    protected String name;
    protected String subtitle;

    /**
     * Stores the views resolved from the inflated layout. localFieldCount goes to ViewDataBinding
     * and sizes the observable slots an implementation may register.
     */
    public ContactItemBindingBase(Object bindingComponent, View root, int localFieldCount, MibevoContactView contactView, AppCompatTextView titleLabel, AppCompatTextView subtitleLabel, AppCompatTextView trailingLabel) {
        super(bindingComponent, root, localFieldCount);
        this.contactView = contactView;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.trailingLabel = trailingLabel;
    }

    public abstract void setContact(Chat contact);
    public abstract void setPresence(ChatListViewModel presence);
    public abstract void setName(String name);
    public abstract void setSubtitle(String subtitle);

    public Chat getContact() {
        return contact;
    }

    public ChatListViewModel getPresence() {
        return presence;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Inflates v_in_call_chat_item with the app-wide default binding component. With attachToRoot
     * false, root only supplies layout parameters and the row is not added to it.
     */
    public static ContactItemBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_in_call_chat_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}

/*
 * Abstract binding for a chat contact row that holds four views from the inflated layout plus
 * title and model variables; the setters and the binding logic are left to a concrete subclass,
 * and inflate builds it from the layout through the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.utils.MibevoContactView;

import app.mibevo.ConferenceEvent;

public abstract class ContactItemBinding2 extends ViewDataBinding {

    public static final int NONE = 0;
    public final MibevoContactView contactView;
    public final AppCompatTextView nameText;
    public final AppCompatTextView statusText;
    public final AppCompatTextView userText;
    /**
     * mTitle and mModel are what the getters return; nothing in this class writes them, so they
     * are null until a value is stored.
     */
    public CharSequence mTitle;
    public ConferenceEvent.Chat mModel;

    public ContactItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        MibevoContactView contactView, AppCompatTextView nameText, AppCompatTextView statusText,
        AppCompatTextView userText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contactView = contactView;
        this.nameText = nameText;
        this.statusText = statusText;
        this.userText = userText;
    }

    public abstract void setTitle(CharSequence Title);

    public abstract void setModel(ConferenceEvent.Chat Model);

    public static ContactItemBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot is passed through: with false, the view takes layout params from root but
        // is not added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_in_call_chat_message_incoming, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public ConferenceEvent.Chat getModel() {
        return mModel;
    }
}

/*
 * Abstract data-binding holder for a group-chat row shown during a call. It has three bindable
 * variables, a ChatListViewModel, a String label and a Chat, held in public fields, and it keeps
 * only valueText as a view. The setters are left to a subclass. Each getter reads its public
 * field, so setStatus and getStatus pair with mState, setLabel and getLabel with mLabel, and
 * setItem and getItem with mModel.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.mibevo.Chat;
import chatlist.ChatListViewModel;

public abstract class InfoBinding extends ViewDataBinding {
    public ChatListViewModel mState;
    public String mLabel;
    public Chat mModel;
    public final AppCompatTextView valueText;

    /**
     * The icon and label views are accepted here but not stored, so a caller reaches only
     * valueText through this class.
     */
    public InfoBinding(final Object dataBindingComponent, final View view, final int localFieldCount, final AppCompatImageView iconImage, final AppCompatTextView labelText, final AppCompatTextView valueText) {
        super(dataBindingComponent, view, localFieldCount);
        this.valueText = valueText;
    }

    public abstract void setStatus(final ChatListViewModel state);

    public ChatListViewModel getStatus() {
        return mState;
    }

    public abstract void setLabel(final String label);

    public String getLabel() {
        return mLabel;
    }

    public abstract void setItem(final Chat model);

    /**
     * Inflates R.layout.v_in_call_group_chat_item with the default binding component.
     */
    public static InfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_in_call_group_chat_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Chat getItem() {
        return mModel;
    }
}

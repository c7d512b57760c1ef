/*
 * Gives typed access to an outgoing chat message row with a title and a subtitle text view. It
 * holds two bindable inputs, a display name and the chat event, each set by a subclass and read
 * back by its getter.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.mibevo.ConferenceEvent;

public abstract class MessageBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;

    @Bindable
    protected CharSequence name;
    @Bindable
    protected ConferenceEvent.Chat contact;

    public MessageBinding(Object bindingComponent, View root, int localFieldCount,
        AppCompatTextView titleText, AppCompatTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Implementations store the value in name, so getName returns it; null is allowed.
     */
    public abstract void setName(@Nullable CharSequence name);

    /**
     * Implementations store the event in contact, so getContact returns it; null is allowed.
     */
    public abstract void setContact(@Nullable ConferenceEvent.Chat contact);

    /**
     * Inflates the outgoing message layout with the default component.
     */
    public static MessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_in_call_chat_message_outgoing, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public CharSequence getName() {
        return name;
    }

    public ConferenceEvent.Chat getContact() {
        return contact;
    }
}

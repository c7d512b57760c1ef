/*
 * Holds the two text views and two variables of a broadcast chat message row, the message and its
 * owner's name; a subclass implements the setters and copies the values into the views. inflate()
 * builds the row layout with the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.mibevo.ConferenceEvent;

public abstract class ChatIncomingMessageBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    public final AppCompatTextView ownerNameView;

    public final AppCompatTextView messageView;

    /**
     * Both variables stay null until their setters run, and the getters return them as stored.
     */
    protected ConferenceEvent.BroadcastMessage message;

    protected CharSequence ownerName;

    /**
     * The first label parameter is not kept; ownerNameView and messageView are the only views
     * stored.
     */
    public ChatIncomingMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView unusedLabel, AppCompatTextView ownerNameView,
            AppCompatTextView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ownerNameView = ownerNameView;
        this.messageView = messageView;
    }

    public abstract void setMessage(ConferenceEvent.BroadcastMessage message);

    public abstract void setOwnerName(CharSequence ownerName);

    public static ChatIncomingMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_in_call_chat_broadcast_message, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ConferenceEvent.BroadcastMessage getMessage() {
        return message;
    }

    public CharSequence getOwnerName() {
        return ownerName;
    }
}

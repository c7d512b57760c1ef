package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/** Base of a layout that is one text view (v_in_call_chat_message_hint). */
public abstract class AbstractTextBinding extends ViewDataBinding {
    public final AppCompatTextView textView;

    public AbstractTextBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
}

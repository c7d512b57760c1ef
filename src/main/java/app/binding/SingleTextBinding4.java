package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base exposing one text view; it binds no variables of its own.
 */
public abstract class SingleTextBinding4 extends ViewDataBinding {
    public static final int NO_ID = 0;
    public final AppCompatTextView textView;

    public SingleTextBinding4(Object obj, View view, int i, AppCompatTextView appCompatTextView) {
        super(obj, view, i);
        this.textView = appCompatTextView;
    }
}

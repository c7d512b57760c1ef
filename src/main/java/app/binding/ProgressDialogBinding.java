/*
 * Abstract binding for a progress indicator and its text, carrying a progress info model and an
 * int progress variable whose setters a concrete subclass supplies.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.utils.ProgressLiveData;

public abstract class ProgressDialogBinding extends ViewDataBinding {

    public static final int NONE = 0;
    public final ProgressBar progressIndicator;
    public final AppCompatTextView progressText;
    public ProgressLiveData.ProgressInfo mModel;
    /**
     * getProgress reads 0 and getModel reads null until values are stored.
     */
    public int mProgress;

    public ProgressDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ProgressBar progressIndicator, AppCompatTextView progressText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressIndicator = progressIndicator;
        this.progressText = progressText;
    }

    public abstract void setModel(ProgressLiveData.ProgressInfo Model);

    public abstract void setProgress(int Progress);

    public static ProgressDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates the layout through the default component and returns the binding typed as this
        // class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_in_call_invite_counter, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ProgressLiveData.ProgressInfo getModel() {
        return mModel;
    }

    public int getProgress() {
        return mProgress;
    }
}

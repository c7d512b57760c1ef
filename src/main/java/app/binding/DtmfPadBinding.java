/*
 * Holds typed references to the views of the in-call keypad layout: a backspace button, the
 * dialed-number text and twelve key buttons for digits 0 to 9, star and hash. The class is
 * abstract; a subclass supplies setViewModel, which stores the model that getViewModel returns.
 * inflate builds the layout with the default binding component and returns its binding.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.conference.in_call.dtmf.DtmfButton;

import dtmf.DtmfViewModel;

public abstract class DtmfPadBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @NonNull
    public final AppCompatImageView backspaceButton;
    @NonNull
    public final AppCompatTextView dialedNumberText;
    @NonNull
    public final DtmfButton key1;
    @NonNull
    public final DtmfButton key2;
    @NonNull
    public final DtmfButton key3;
    @NonNull
    public final DtmfButton key4;
    @NonNull
    public final DtmfButton key5;
    @NonNull
    public final DtmfButton key6;
    @NonNull
    public final DtmfButton key7;
    @NonNull
    public final DtmfButton key8;
    @NonNull
    public final DtmfButton key9;
    @NonNull
    public final DtmfButton key0;
    @NonNull
    public final DtmfButton keyStar;
    @NonNull
    public final DtmfButton keyHash;

    /**
     * Set by the subclass's setViewModel and read back by getViewModel; it is null until a model
     * is set.
     */
    @Bindable
    protected DtmfViewModel viewModel;

    /**
     * The rootLayout argument is accepted but not kept. Every other view is stored once in its
     * matching final field, and localFieldCount goes to the parent, which sizes its observer slots
     * from it.
     */
    public DtmfPadBinding(Object bindingComponent, View root, int localFieldCount,
        FrameLayout rootLayout, AppCompatImageView backspaceButton,
        AppCompatTextView dialedNumberText, DtmfButton key1, DtmfButton key2, DtmfButton key3,
        DtmfButton key4, DtmfButton key5, DtmfButton key6, DtmfButton key7, DtmfButton key8,
        DtmfButton key9, DtmfButton key0, DtmfButton keyStar, DtmfButton keyHash) {
        super(bindingComponent, root, localFieldCount);
        this.backspaceButton = backspaceButton;
        this.dialedNumberText = dialedNumberText;
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.key5 = key5;
        this.key6 = key6;
        this.key7 = key7;
        this.key8 = key8;
        this.key9 = key9;
        this.key0 = key0;
        this.keyStar = keyStar;
        this.keyHash = keyHash;
    }

    public abstract void setViewModel(@Nullable DtmfViewModel viewModel);

    /**
     * attachToRoot decides whether the inflated view is added to root. When it is false, root only
     * supplies layout parameters.
     */
    public static DtmfPadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_dtmf, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns whatever the last setViewModel stored, or null before any call.
     */
    public DtmfViewModel getViewModel() {
        return viewModel;
    }
}

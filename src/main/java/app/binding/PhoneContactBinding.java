/*
 * Abstract data-binding base for the phone-contact row layout v_item_phone_contact, with a
 * PhoneContactUiModel variable and public references to the two text views and the thumbnail. A
 * concrete subclass implements setViewModel and the update logic, and inflate() creates it through
 * inflateInternal with the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.invite.PhoneContactUiModel;

import com.mibevo.neomobile.ui.conference.in_call.invite.PhoneContactThumbnail;

public abstract class PhoneContactBinding extends ViewDataBinding {
    protected PhoneContactUiModel viewModel;
    public final AppCompatTextView primaryText;
    public final AppCompatTextView secondaryText;
    public final PhoneContactThumbnail thumbnail;

    public PhoneContactBinding(Object bindingComponent, View root, int localFieldCount, View separator, AppCompatTextView primaryText,
                                  AppCompatTextView secondaryText, PhoneContactThumbnail thumbnail) {
        // The separator argument is not kept in a field.
        super(bindingComponent, root, localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.thumbnail = thumbnail;
    }

    public abstract void setViewModel(PhoneContactUiModel viewModel);
    public static final int layoutId = 0;

    public static PhoneContactBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_phone_contact, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public PhoneContactUiModel getViewModel() {
        return viewModel;
    }
}

/*
 * Abstract data-binding holder for the v_item_contact layout. inflate creates the concrete binding
 * through the default component, and the constructor keeps the contact view, the root layout and
 * the status text. Subclasses store the contact, subtitle and title field through the abstract
 * setters, and the getters return those values.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.mibevo.MibevoContact;

import com.mibevo.neomobile.ui.utils.MibevoContactView;

public abstract class ContactViewBinding3 extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;
    protected String subtitle;
    /**
     * getTitle returns this field itself, not its string. A caller that wants the text must call
     * get on it, and both the field and its value may be null.
     */
    public ObservableField<String> titleObservable;
    public final MibevoContactView contactView;
    protected MibevoContact contact;
    public final AppCompatTextView statusText;
    public final ConstraintLayout rootLayout;

    public abstract void setContact(MibevoContact mibevoContact);

    public abstract void setSubtitle(String str);

    public abstract void setTitle(ObservableField<String> observableField);

    public ContactViewBinding3(Object obj, View view, int i, MibevoContactView mibevoContactView, ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView) {
        super(obj, view, i);
        this.contactView = mibevoContactView;
        this.rootLayout = constraintLayout;
        this.statusText = appCompatTextView;
    }

    /**
     * With attachToRoot true the inflated layout is added to root. In either case the binding for
     * the layout's root view is returned.
     */
    public static ContactViewBinding3 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_contact, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public MibevoContact getContact() {
        return contact;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ObservableField<String> getTitle() {
        return titleObservable;
    }
}

/*
 * Abstract data binding for R.layout.v_item_room. It keeps an icon and the title and subtitle
 * texts, and declares four variables: a plain name, two ObservableField strings for a name and a
 * hint, and a listener. Each variable has an abstract setter that the concrete binding implements
 * and a getter that returns the stored field.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import androidx.databinding.ObservableField;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.mibevo.MibevoRoom;

public abstract class SearchFieldBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

        /**
         * titleIcon is stored as icon and descriptionText as subtitleText; localFieldCount goes to
         * the superclass.
         */
        public SearchFieldBinding(Object _bindingComponent, View _root, int localFieldCount
        , androidx.appcompat.widget.AppCompatImageView titleIcon, androidx.appcompat.widget.AppCompatTextView titleText, androidx.appcompat.widget.AppCompatTextView descriptionText) {
            super(_bindingComponent, _root, localFieldCount
        );
            this.icon = titleIcon;
            this.titleText = titleText;
            this.subtitleText = descriptionText;
    }

    public final androidx.appcompat.widget.AppCompatImageView icon;
    
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    
    /**
     * An ObservableField can report its own changes, unlike the plain String in mName.
     */
    public ObservableField<String> mNameField;
    
    public String mName;
    
    public ObservableField<String> mHintField;
    
    public MibevoRoom mListener;
    

    public abstract void setName(String name);
    public abstract void setListener(MibevoRoom listener);
    public abstract void setNameField(ObservableField<String> nameField);
    public abstract void setHintField(ObservableField<String> hintField);

    public static SearchFieldBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Returns the concrete binding that data binding builds for this layout id, attached to
        // root only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_room, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public String getName() {
        return mName;
    }

    public MibevoRoom getListener() {
        return mListener;
    }

    public ObservableField<String> getNameField() {
        return mNameField;
    }

    public ObservableField<String> getHintField() {
        return mHintField;
    }
}

package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import rooms.Room;

/**
 * Base for the search field binding.
 */
public abstract class SearchFieldBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

        /**
         * Parameter names differ from the fields: titleIcon is stored as icon and descriptionText
         * as subtitleText.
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
    
    public androidx.databinding.j_2<String> mNameField;
    
    public String mName;
    
    public androidx.databinding.j_2<String> mHintField;
    
    public Room mListener;
    

    public abstract void setName(String name);
    public abstract void setListener(Room listener);
    public abstract void setNameField(androidx.databinding.j_2<String> nameField);
    public abstract void setHintField(androidx.databinding.j_2<String> hintField);
}

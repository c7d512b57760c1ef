/*
 * Abstract data binding for R.layout.v_item_breakout_room. It keeps final references to a
 * container, a divider and the name, email and phone texts. It also declares three variables, a
 * Boolean flag, a BreakoutRoom user and a title, whose abstract setters the concrete binding
 * implements; the getters only return the stored fields.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.meeting.BreakoutRoom;

public abstract class ProfileInfoBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

        /**
         * Each view is stored under its parameter name, and localFieldCount goes to the
         * superclass.
         */
        public ProfileInfoBinding(Object _bindingComponent, View _root, int localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout container, View divider, androidx.appcompat.widget.AppCompatTextView nameText, androidx.appcompat.widget.AppCompatTextView emailText, androidx.appcompat.widget.AppCompatTextView phoneText) {
            super(_bindingComponent, _root, localFieldCount
        );
            this.container = container;
            this.divider = divider;
            this.nameText = nameText;
            this.emailText = emailText;
            this.phoneText = phoneText;
    }

    public final View divider;
    
    public final androidx.appcompat.widget.AppCompatTextView nameText;
    
    public final androidx.appcompat.widget.AppCompatTextView emailText;
    
    public final androidx.appcompat.widget.AppCompatTextView phoneText;
    
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    
    /**
     * A boxed Boolean, so it stays null until a value is set.
     */
    public Boolean mFlag;
    
    public BreakoutRoom mUser;
    
    public String mTitle;
    

    public abstract void setFlag(Boolean flag);
    public abstract void setUser(BreakoutRoom user);
    public abstract void setTitle(String title);

    public static ProfileInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Returns the concrete binding that data binding creates for this layout id, attached to
        // root only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_breakout_room, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Boolean getFlag() {
        return mFlag;
    }

    public BreakoutRoom getUser() {
        return mUser;
    }

    public String getTitle() {
        return mTitle;
    }
}

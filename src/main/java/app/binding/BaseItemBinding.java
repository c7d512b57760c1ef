/*
 * Holds the four text views of an item layout and the model values that a concrete subclass stores
 * through the abstract setters. The getters only read those protected fields back, so a subclass
 * must assign them in its setters for the getters to see the new values. The constructor passes
 * the binding component, root view and observed-field count on to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.mibevo.Conference;
import dashboard.ToolbarState;

public abstract class BaseItemBinding extends ViewDataBinding {

    // views

    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView countView;
    public final AppCompatTextView timeView;

    // model data

    protected ToolbarState toolbarState;
    /**
     * Stays null or false until a subclass setter assigns it; the matching getter returns it
     * unchanged.
     */
    protected boolean selected;
    protected Conference statusModel;
    protected boolean enabled;

    public BaseItemBinding(Object bindingComponent, View aView, int localFieldCount,
        AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatTextView countView, AppCompatTextView timeButton, AppCompatTextView timeView
    ) {
        // localFieldCount is the number of observable sources a subclass may register with
        // ViewDataBinding.
        super(bindingComponent, aView, localFieldCount);

        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.countView = countView;
        this.timeView = timeView;
    }

    // Getters/Setters

    public abstract void setToolbarState(ToolbarState toolbarState);
    public abstract void setSelected(boolean selected);
    public abstract void setStatusModel(Conference statusModel);
    public abstract void setEnabled(boolean enabled);

    public static final int layoutId = 0;

    public ToolbarState getToolbarState() {
        return toolbarState;
    }

    public boolean getSelected() {
        return selected;
    }

    public Conference getStatusModel() {
        return statusModel;
    }

    public boolean getEnabled() {
        return enabled;
    }
}

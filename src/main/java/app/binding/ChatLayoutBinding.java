/*
 * Abstract data binding for the in-call snapshot layout. It keeps the back button and the send
 * container it is given, and holds a SnapshotViewModel that subclasses assign through the abstract
 * setViewModel. inflate creates the layout through the binding library's default component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import snapshot.SnapshotViewModel;

public abstract class ChatLayoutBinding extends ViewDataBinding {

    public final AppCompatImageView backButton;

    public final ConstraintLayout sendContainer;
    protected SnapshotViewModel viewModel;

    public static final int LAYOUT_ID;

    static {
        LAYOUT_ID = 0;
    }

    /**
     * Only the back button and send container are kept as fields, while the base class receives
     * the binder, the root view and the layout id.
     */
    public ChatLayoutBinding(Object binder, View binding, int
            layoutId, AppCompatImageView actionbackbutton, AppCompatTextView
            toolbartitle, ConstraintLayout containercontentsSend) {
        super(binder, binding, layoutId);

        this.backButton = actionbackbutton;
        this.sendContainer = containercontentsSend;
    }
    public abstract void setViewModel(SnapshotViewModel viewModel);

    public static ChatLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The layout is inflated through the default binding component, and attachToRoot decides
        // whether it is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_snapshot, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns whatever a subclass last stored in the field.
     */
    public SnapshotViewModel getViewModel() {
        return viewModel;
    }
}

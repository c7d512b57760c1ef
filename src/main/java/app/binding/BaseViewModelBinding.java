/*
 * Abstract binding for the integrations layout. inflate builds an instance from the f_integrations
 * layout with the default binding component, subclasses receive the IntegrationsViewModel through
 * setViewModel, and getViewModel returns whatever they keep in the protected field.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import integrations.IntegrationsViewModel;

/** Data binding base class that holds an integrations view model. */
public abstract class BaseViewModelBinding extends ViewDataBinding {

	public static final int DEFAULT_STATE = View.VISIBLE;
	protected IntegrationsViewModel viewModel;

	public BaseViewModelBinding(final Object bindingComponent, final View root, final int localFieldCount, final MaterialTextView integrationTitle, final CardView cardView) {
		super(bindingComponent, root, localFieldCount);
	}

	public abstract void setViewModel(IntegrationsViewModel viewModel);

    public static BaseViewModelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_integrations, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns null until an implementation of setViewModel assigns the protected field.
     */
    public IntegrationsViewModel getViewModel() {
        return viewModel;
    }
}

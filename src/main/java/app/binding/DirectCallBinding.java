package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * The ringing screen of layout-sw600dp/f_ringing: the same views, ids and tags as the default
 * f_ringing, so it binds them as RingingCallBinding does.
 */
public class DirectCallBinding extends RingingCallBinding {

    public DirectCallBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}

/*
 * Base binding for a layout exposing a single FrameLayout, which subclasses pass in together with
 * the root view and observed-field count.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding extends ViewDataBinding {

    public final FrameLayout frameLayout;
    public static final int DEFAULT_FLAG = 0;

    public FrameBinding(Object obj, View view, int localFieldCount, FrameLayout frameLayout) {
        super(obj, view, localFieldCount);
        this.frameLayout = frameLayout;
    }
}

package shared.app.core.bubbles;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A bubble: a view that BubblesService shows over other apps through its window manager.
 */
public class Bubble extends FrameLayout {

    public Bubble(Context context) {
        super(context);
    }
}

package app.mobile.common.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * A view click listener that takes a single click: further clicks are ignored until a second has
 * passed, then the listener is restored.
 */
public abstract class ClickHandler implements View.OnClickListener {

    private static final long RESTORE_MILLIS = 1000;

    private long lastClick;

    public abstract void onRestorableSingleClick(View view);

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < RESTORE_MILLIS) {
            return;
        }
        lastClick = now;
        onRestorableSingleClick(view);
    }
}

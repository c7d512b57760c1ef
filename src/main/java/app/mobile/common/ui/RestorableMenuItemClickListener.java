package app.mobile.common.ui;

import android.os.SystemClock;
import android.view.MenuItem;

/**
 * A menu item click listener that takes a single click: further clicks are ignored until a second
 * has passed, then the listener is restored.
 */
public abstract class RestorableMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    private static final long RESTORE_MILLIS = 1000;

    private long lastClick;

    public abstract boolean onRestorableSingleClick(MenuItem item);

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < RESTORE_MILLIS) {
            return true;
        }
        lastClick = now;
        return onRestorableSingleClick(item);
    }
}

package shared.app.core.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes a second click only a second after the first, so a double tap acts
 * once.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL_MS = 1000;
    private long lastClickTime;

    public abstract void onSingleClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_INTERVAL_MS) {
            lastClickTime = now;
            onSingleClick(view);
        }
    }
}

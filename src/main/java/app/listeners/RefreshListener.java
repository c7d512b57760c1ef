package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.h_2 {
    public final RefreshHost host;

    public interface RefreshHost {
    }

    /**
     * The int argument is ignored; only the host is kept.
     */
    public RefreshListener(RefreshHost host, int i) {
        this.host = host;
    }
}

/*
 * Relays a swipe-to-refresh gesture to its host, passing the id fixed at construction; the
 * listener keeps no other state, so any refresh work happens in the host.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RefreshHost host;
    public final int sourceId;

    public interface RefreshHost {
        void onRefresh(int sourceId);
    }

    /**
     * The source id tells the host which refresh view fired.
     */
    public RefreshListener(RefreshHost host, int sourceId) {
        this.host = host;
        this.sourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        host.onRefresh(sourceId);
    }
}

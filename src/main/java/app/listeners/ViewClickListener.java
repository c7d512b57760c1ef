/*
 * Forwards a view click to a shared click handler together with the position fixed at
 * construction, letting one handler serve many views.
 */
package app.listeners;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final ClickHandler handler;
    public final int position;

    public interface ClickHandler {
        void onViewClick(int position, View view);
    }

    public ViewClickListener(ClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.handler.onViewClick(this.position, view);
    }
}

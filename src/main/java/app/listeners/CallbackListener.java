/*
 * Forwards each query-change event from a phone key handler to a shared callback handler, tagged
 * with the fixed index given at construction, so one handler can tell its sources apart.
 */
package app.listeners;

import widgets.PhoneKeyHandler;
import widgets.SelectionEvent;

public final class CallbackListener implements PhoneKeyHandler {
    public final CallbackHandler handler;
    public final int index;

    public interface CallbackHandler {
        void onResult(int index, SelectionEvent event);
    }

    public CallbackListener(CallbackHandler handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    @Override
    public void onQueryChanged(SelectionEvent event) {
        this.handler.onResult(this.index, event);
    }
}

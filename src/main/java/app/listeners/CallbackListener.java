package app.listeners;

public final class CallbackListener implements af.EventListener {
    public final CallbackHandler handler;
    public final int index;

    public interface CallbackHandler {
        void onResult(int index, app.conference.invite2.Event event);
    }

    /**
     * The index is fixed here and passed with every event to the handler.
     */
    public CallbackListener(CallbackHandler handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    @Override
    public void onEvent(app.conference.invite2.Event event) {
        this.handler.onResult(this.index, event);
    }
}

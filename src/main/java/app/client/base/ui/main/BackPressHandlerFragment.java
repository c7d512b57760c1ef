package app.client.base.ui.main;

/**
 * A fragment that handles the back key itself; its host activity hands the key on to it.
 */
public interface BackPressHandlerFragment {
    void onBackPressed();

    /** The main screen's name for the same key. */
    default void handleBackPressed() {
        onBackPressed();
    }
}

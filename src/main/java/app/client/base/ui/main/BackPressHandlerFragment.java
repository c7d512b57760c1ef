package app.client.base.ui.main;

/**
 * A fragment that handles the back key itself; its host activity hands the key on to it.
 */
public interface BackPressHandlerFragment {
    void onBackPressed();
}

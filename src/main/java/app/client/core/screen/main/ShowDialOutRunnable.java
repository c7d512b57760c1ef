package app.client.core.screen.main;

import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.feature_dial_out.dial_out.mvp.mvp_regular_dial_out.view.DialOutFragment;

import app.client.base.ui.main.MainActivityTabListener;

/**
 * Shows the dial-out screen in the main screen's tab container (the side menu's dial-out tab).
 */
public class ShowDialOutRunnable implements Runnable {
    private final MainActivityTabListener listener;

    public ShowDialOutRunnable(MainActivityTabListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MainActivity.showFragment(listener.activity, new DialOutFragment());
    }
}

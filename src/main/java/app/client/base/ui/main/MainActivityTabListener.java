package app.client.base.ui.main;

import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.view.SideMenu;

/**
 * The main screen's side-menu listener: SideMenu shows the selected tab's screen in this activity.
 */
public class MainActivityTabListener implements SideMenu.OnTabSelectedListener {
    public final MainActivity activity;

    public MainActivityTabListener(MainActivity activity) {
        this.activity = activity;
    }
}

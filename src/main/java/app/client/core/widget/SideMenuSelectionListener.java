package app.client.core.widget;

import com.mibevo.neomobile.view.SideMenu;
import com.mibevo.neomobile.view.SideMenuItem;

/**
 * Set on a side menu's "more" tab: a click on it also closes the menu's overflow popup.
 */
public class SideMenuSelectionListener implements SideMenuItem.OnSelectionListener {
    public final SideMenu sideMenu;

    public SideMenuSelectionListener(SideMenu sideMenu) {
        this.sideMenu = sideMenu;
    }
}

package app.client.core.widget;

import android.view.MenuItem;

import com.mibevo.neomobile.view.SideMenu;
import com.mibevo.neomobile.view.SideMenuItem;

/**
 * An item of a side menu's overflow popup: a click selects its tab as the tab itself would.
 */
public class OverflowMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    private final SideMenu sideMenu;
    private final SideMenuItem tab;

    public OverflowMenuItemClickListener(SideMenu sideMenu, SideMenuItem tab) {
        this.sideMenu = sideMenu;
        this.tab = tab;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        sideMenu.selectTab(tab.getId(), true);
        return true;
    }
}

package dashboard;

import ag.n_2;

import android.view.MenuItem;

import com.mibevo.neomobile.ui.home.DashboardPanel;

/**
 * Bound to one popup entry; picking it makes item the selected item of dashboardPanel.
 */
public final class ItemClickListener implements MenuItem.OnMenuItemClickListener {
  public final DashboardPanel dashboardPanel;
  public final DashboardItem item;

  public ItemClickListener(DashboardPanel dashboardPanel, DashboardItem item) {
    this.dashboardPanel = dashboardPanel;
    this.item = item;
  }

  @Override
  public boolean onMenuItemClick(MenuItem it) {
    DashboardPanel dashboardPanel = this.dashboardPanel;
    DashboardItem item = this.item;
    n_2.f(dashboardPanel, "this$0");
    n_2.f(item, "$item");
    n_2.f(it, "it");
    dashboardPanel.setSelectedItem(item);
    // True tells the menu the click is handled.
    return true;
  }
}

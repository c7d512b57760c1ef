/*
 * Menu item click handler that makes the dashboard panel select the item it was built with, so
 * each popup entry selects its own item.
 */
package dashboard;

import kotlin.jvm.internal.Intrinsics;

import android.view.MenuItem;

import com.mibevo.neomobile.ui.home.DashboardPanel;

public final class ItemClickListener implements MenuItem.OnMenuItemClickListener {
  public final DashboardPanel dashboardPanel;
  public final DashboardItem item;

  public ItemClickListener(DashboardPanel dashboardPanel, DashboardItem item) {
    this.dashboardPanel = dashboardPanel;
    this.item = item;
  }

  @Override
  public boolean onMenuItemClick(MenuItem it) {
    Intrinsics.checkNotNullParameter(dashboardPanel, "this$0");
    Intrinsics.checkNotNullParameter(item, "$item");
    Intrinsics.checkNotNullParameter(it, "it");
    dashboardPanel.setSelectedItem(item);
    // Returning true marks the click as handled, so the menu does no further default handling for
    // it.
    return true;
  }
}

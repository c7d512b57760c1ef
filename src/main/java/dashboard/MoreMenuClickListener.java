/*
 * Handles a click on a dashboard item view. A view bound to an item selects that item directly. A
 * view with no item opens a popup menu listing the items that have no child slot. Each popup entry
 * gets a tinted icon and a colored title, using the selected color for the current selection and
 * the enabled color otherwise, plus an ItemClickListener that selects that entry. The popup is
 * stored in the panel's touchHelper field before it is shown.
 */
package dashboard;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.mibevo.neomobile.ui.home.DashboardPanel;

public final class MoreMenuClickListener implements View.OnClickListener {
  public final DashboardPanel dashboardPanel;
  public final DashboardPanel.ItemView itemView;

  public MoreMenuClickListener(DashboardPanel dashboardPanel, DashboardPanel.ItemView itemView) {
    this.dashboardPanel = dashboardPanel;
    this.itemView = itemView;
  }

  @Override
  public final void onClick(View v) {
    Intrinsics.checkNotNullParameter(dashboardPanel, "this$0");
    Intrinsics.checkNotNullParameter(itemView, "this$1");
    DashboardItem dashboardItem = itemView.item;
    if (dashboardItem != null) {
      dashboardPanel.setSelectedItem(dashboardItem);
    } else {
      Context context = dashboardPanel.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "context");
      final PopupMenu popup = new PopupMenu(context, itemView);
      dashboardPanel.touchHelper = popup;
      // Popup menus do not show item icons unless this is forced.
      popup.setForceShowIcon(true);
      Menu menu = popup.getMenu();
            // Items from the last child slot onward are listed in the popup
      int count = dashboardPanel.items.length;
      // With 5 child views and 8 items, index starts at 4, so items 4 to 7 are listed; if the
      // child count exceeds the item count, nothing is added.
      for (int index = dashboardPanel.getChildCount() - 1; index < count; index++) {
        DashboardItem popupItem = dashboardPanel.items[index];
        int color;
        if (popupItem == dashboardPanel.getSelectedItem()) {
          color = dashboardPanel.selectedColor;
        } else {
          color = dashboardPanel.enabledColor;
        }
        Drawable background = ContextCompat.getDrawable(dashboardPanel.getContext(), popupItem.getIconRes());
        if (background != null) {
          // mutate gives this drawable its own state, so the tint does not spread to other
          // drawables loaded from the same resource.
          background.mutate().setTint(color);
          String title = dashboardPanel.getContext().getString(popupItem.getTitleRes());
          SpannableString spannableString = new SpannableString(title);
          // The span covers the whole title, so the text color matches the icon tint.
          spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);
          MenuItem menuItem = menu.add(Menu.NONE, popupItem.getItemId(), Menu.NONE, spannableString);
          menuItem.setIcon(background);
          menuItem.setOnMenuItemClickListener(new ItemClickListener(dashboardPanel, popupItem));
        } else {
          // A missing icon drawable aborts the whole popup with an exception instead of skipping
          // that entry.
          throw new IllegalStateException("Required value was null.".toString());
        }
      }
      popup.show();
    }
  }
}

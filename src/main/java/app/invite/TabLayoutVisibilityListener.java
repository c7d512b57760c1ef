/*
 * Shows or hides a pager's tab strip from the height of the observed view, rechecked on every
 * layout change.
 */
package app.invite;

import android.content.Context;
import android.view.View;

import app.binding.TabPagerBinding;
import app.util.CommonUtils;

public final class TabLayoutVisibilityListener implements View.OnLayoutChangeListener {
   public final TabPagerBinding binding;


   public TabLayoutVisibilityListener(TabPagerBinding binding) {
      this.binding = binding;
   }

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      View tabLayout = this.binding.tabLayout;
      int height = view.getHeight();
      Context context = view.getContext();
      // Hide the tabs when the view is shorter than 260 dp
      tabLayout.setVisibility(height < CommonUtils.dpToPx(260, context) ? View.GONE : View.VISIBLE);
   }
}

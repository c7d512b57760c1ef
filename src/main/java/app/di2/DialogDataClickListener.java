package app.di2;

import android.view.View;

import com.mibevo.neomobile.MainActivity;
import com.mibevo.neomobile.ui.conference.in_call.jump_bar.JumpBarLayout;

import app.popup.PopupItem;
import app.mibevo.MibevoConferenceRestartOptions;

/**
 * Data must match the kind. Kind 0 expects a ConferenceDialogData, and any other kind expects a
 * PopupItem.
 */
public final class DialogDataClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;
   public final Object data;


   public DialogDataClickListener(Object target, Object data, int kind) {
      this.kind = kind;
      this.target = target;
      this.data = data;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0: {
         MainActivity activity = (MainActivity)this.target;
         MainViewModel.ConferenceDialogData dialogData = (MainViewModel.ConferenceDialogData)this.data;
         // The join uses EMPTY restart options, unlike the binding listener, which builds them
         // from current state.
         activity.getViewModel().retryConferenceCall(dialogData.getConferenceState(), MibevoConferenceRestartOptions.Companion.getEMPTY());
         break;
      }
      default: {
         JumpBarLayout layout = (JumpBarLayout)this.target;
         PopupItem item = (PopupItem)this.data;
         // Restart the auto-hide timer before handling the item
         layout.removeCallbacks(layout.hideRunnable);
         // Removing first leaves a single pending hide. The bar then hides 5000 ms, 5 s, after the
         // latest tap.
         layout.postDelayed(layout.hideRunnable, 5000L);
         item.getOnClick().invoke(item);
      }
      }

   }
}

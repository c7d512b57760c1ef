package app.di2;

import android.app.Dialog;
import android.view.View;

import com.mibevo.neomobile.MainActivity;

import app.ui.base.BaseDialogFragment;
import breakout.transfer.BreakoutRoomTransferDialogFragment;

/**
 * Kind 0 targets a MainActivity. Every other kind targets a BreakoutRoomTransferDialogFragment.
 */
public final class ViewClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;


   public ViewClickListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0: {
         MainActivity activity = (MainActivity)this.target;
         activity.getViewModel().dismissDialog();
         // currentDialog may be null, so it is dismissed only when present.
         Dialog dialog = activity.getDialog();
         if (dialog != null) {
            dialog.dismiss();
         }
         break;
      }
      default: {
         // The breakout transfer dialog's title runs nothing: the click only touched the
         // dialog's view model, which onViewBound has already created.
         BaseDialogFragment fragment = (BreakoutRoomTransferDialogFragment)this.target;
      }
      }

   }
}

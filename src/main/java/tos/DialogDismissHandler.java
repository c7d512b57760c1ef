package tos;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import com.mibevo.neomobile.bl.tos.TosFragment;
import com.mibevo.neomobile.ui.utils.AutoProgress;

import invite.InviteAction;

/**
 * kind 0 expects a TosFragment. Any other kind expects an InviteAction that is an
 * InviteSendAction.
 */
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
   public final int kind;
   public final Object target;

   public DialogDismissHandler(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      switch (this.kind) {
         case 0:
            TosFragment tosFragment = (TosFragment)this.target;
            Intrinsics.checkNotNullParameter(tosFragment, "this$0");
            // showCount counts the dialogs on screen. Progress is hidden only when the last one
            // closes. Every dismiss must pair with one increment; otherwise the count skips zero
            // and progress stays visible.
            if (tosFragment.getShowCount().decrementAndGet() == 0) {
               AutoProgress progress = tosFragment.getProgress();
               progress.setEnabled(false);
            }
            break;
         default:
            InviteAction inviteState = (InviteAction)this.target;
            Intrinsics.checkNotNullParameter(inviteState, "$state");
            ((InviteAction.InviteSendAction)inviteState).resume();
      }

   }
}

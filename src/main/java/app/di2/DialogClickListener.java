/*
 * Dispatches a dialog button press by kind to one of three targets. Kind 0 closes the main
 * activity's current dialog through its view model, kind 1 answers a pending capture cancel choice
 * with false, and any other kind cancels the Torbevik QR code pairing flow. Each branch casts
 * target without checking its type, so a target that does not match its kind throws
 * ClassCastException on click.
 */
package app.di2;

import android.content.DialogInterface;

import com.mibevo.neomobile.MainActivity;
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikQrCodeFragment;

import events.AnalyticsEvent;
import app.capture2.CaptureState;
import app.logging.Logger2;
import app.utils.LogLevel2;
import torbevik.TorbevikQrCodeViewModel;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   /**
    * Chooses the branch in onClick and is fixed at construction.
    */
   public final int kind;
   public final Object target;


   public DialogClickListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.kind) {
      case 0: {
         MainActivity activity = (MainActivity)this.target;
         activity.getViewModel().dismissDialog();
         break;
      }
      case 1: {
         // Target must be a CaptureState.CancelState. Pressing this button answers it with false.
         ((CaptureState.CancelState)this.target).choice(false);
         break;
      }
      // Every kind other than 0 and 1 lands here, so target must then be a TorbevikQrCodeFragment.
      default: {
         TorbevikQrCodeFragment fragment = (TorbevikQrCodeFragment)this.target;
         TorbevikQrCodeViewModel viewModel = fragment.getViewModel();
         // The flow is dismissed in three steps: log the action, record a Canceled pairing event,
         // and then set DismissFlow as the value of the view model's events holder.
         Logger2.log(viewModel, LogLevel2.Debug, "dismissTytoFlow");
         viewModel.getAnalytics().trackPairing(AnalyticsEvent.Canceled);
         viewModel.getEvents().setValue(TorbevikQrCodeViewModel.QrCodeScreenEvent.DismissFlow);
      }
      }

   }
}

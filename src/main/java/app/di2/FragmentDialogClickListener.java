/*
 * Routes a dialog button press, chosen by the kind fixed at construction, to an action on the
 * target. The actions are dismissing the main dialog, accepting terms, stopping a screen share,
 * clearing or resetting invite input, confirming an invite, opening the app's system settings
 * page, returning to the Torbevik details screen, or removing a paired Torbevik device. Each
 * branch casts target to the type it needs, so every caller must pair a kind with the matching
 * target. Only kind decides the action; the dialog and button index passed to onClick play no
 * part.
 */
package app.di2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mibevo.neomobile.MainActivity;
import com.mibevo.neomobile.bl.tos.TosFragment;
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment;
import com.mibevo.neomobile.ui.conference.in_call.invite.call.CallInviteFragment;
import com.mibevo.neomobile.ui.conference.in_call.invite.sms.SmsInviteFragment;
import com.mibevo.neomobile.ui.home.rooms.details.BaseRoomDetailsFragment;
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikChangeNetworkFragment;
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikDetailsFragment;

import app.incall.InCallViewModel;
import app.incall.StopShareCoroutine;
import app.logging.Logger2;
import app.torbevik.PairingState;
import app.torbevik.TorbevikManager;
import app.util.CommonUtils;
import app.utils.LogLevel2;
import invite.InviteAction;
import torbevik.TorbevikDetailsViewModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Kinds 0 to 7 are matched explicitly. Any other kind is treated as device removal, and target
 * must then be a TorbevikDetailsFragment.
 */
public final class FragmentDialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final Object target;


   public FragmentDialogClickListener(Object target, int kind) {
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
         TosFragment fragment = (TosFragment)this.target;
         fragment.getViewModel().acceptTos();
         break;
      }
      case 2: {
         InCallFragment fragment = (InCallFragment)this.target;
         InCallViewModel viewModel = fragment.getViewModel();
         Logger2.log(viewModel, LogLevel2.Debug, "stopShare");
         // Launches StopShareCoroutine in the scope returned for the view model, with default
         // start and no extra context. onClick therefore returns before the share has actually
         // stopped.
         BuildersKt.launch(CommonUtils.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StopShareCoroutine(viewModel));
         break;
      }
      case 3: {
         CallInviteFragment fragment = (CallInviteFragment)this.target;
         fragment.getViewModel().clearPhoneNumber();
         break;
      }
      case 4: {
         // Target must be an InviteAction.InviteConfirmAction, or the cast fails.
         ((InviteAction.InviteConfirmAction)this.target).confirm();
         break;
      }
      case 5: {
         SmsInviteFragment fragment = (SmsInviteFragment)this.target;
         fragment.getViewModel().reset();
         break;
      }
      case 6: {
         Fragment fragment = (BaseRoomDetailsFragment)this.target;
         // Builds a package URI from the app's own package name, which the
         // APPLICATION_DETAILS_SETTINGS action uses to open this app's system settings page.
         // requireContext throws IllegalStateException if the fragment is not attached.
         Uri uri = Uri.fromParts("package", fragment.requireContext().getPackageName(), null);
         fragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
         break;
      }
      case 7: {
         Fragment fragment = (TorbevikChangeNetworkFragment)this.target;
         FragmentManager fragmentManager = fragment.getParentFragmentManager();
         // Pops every back stack entry above the one named with the details fragment's log tag.
         // Flags 0 leave that named entry on the stack, so the details screen shows again.
         fragmentManager.popBackStack(TorbevikDetailsFragment.Companion.getLogTag(), 0);
         break;
      }
      default: {
         TorbevikDetailsFragment fragment = (TorbevikDetailsFragment)this.target;
         TorbevikDetailsViewModel viewModel = fragment.getViewModel();
         LogLevel2 level = LogLevel2.Debug;
         // Logs the pairing state value before the removal resets it.
         Logger2.log(viewModel, level, "removeDevice: state = " + viewModel.getState().getValue());
         TorbevikManager manager = viewModel.getTorbevikManager();
         Logger2.log(TorbevikManager.Companion, level, "removeDevice");
         // The flag is written first, so it is already true when the Initial state is emitted.
         manager.getSettings().getTorbevikDeviceRemoved().set(Boolean.TRUE);
         // tryEmit does not suspend. Whether Initial reaches collectors depends on the flow's
         // buffer, and the boolean it returns is dropped.
         manager.getStateEvents().tryEmit(PairingState.Initial);
      }
      }

   }
}

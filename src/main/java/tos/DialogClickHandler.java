/*
 * Dispatches a dialog button click to one of four actions chosen by the kind given at
 * construction, with the target cast to the type that kind expects. The actions are accepting or
 * rejecting the terms of service, turning off audio-only mode in a call, confirming an invite, and
 * retaking a snapshot. The which argument is never read, so every button of a dialog triggers the
 * same action.
 */
package tos;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import app.capture2.SnapshotManager;
import app.incall.InCallViewModel;
import app.mibevo.MibevoParticipant;
import app.utils.LogLevel2;

import com.mibevo.neomobile.bl.tos.TosFragment;
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment;
import com.mibevo.neomobile.ui.conference.in_call.snapshot.SnapshotFragment;

import invite.InviteAction;

import java.util.Objects;

import snapshot.SnapshotViewModel;

import app.logging.Logger2;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
   public final int kind;
   public final Object target;

   public DialogClickHandler(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // A target that does not match its kind fails with ClassCastException at the cast, and any
      // kind other than 0, 1 or 2 reaches the snapshot branch.
      switch (this.kind) {
         case 0:
            TosFragment tosFragment = (TosFragment)this.target;
            Intrinsics.checkNotNullParameter(tosFragment, "this$0");
            TosViewModel tosViewModel = tosFragment.getViewModel();
            // Comparing against TRUE sends a null or false canAccept down the rejection path.
            if (Intrinsics.areEqual(tosViewModel.getCanAccept().getValue(), Boolean.TRUE)) {
               tosViewModel.acceptTos();
            } else {
               Logger2.log(tosViewModel, LogLevel2.Debug, "rejectTos");
               TosRequest request = tosViewModel.getRequestState().getValue();
               // Rejection only starts once a request has loaded. Before that, the click only logs.
               if (request != null) {
                  // The rejection runs in a coroutine on the view model's scope, so the click
                  // returns at once and the work is cancelled if the view model is cleared.
                  BuildersKt.launch(ViewModelKt.getViewModelScope(tosViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new RejectTosLaunchCoroutine(tosViewModel, request).run(continuation));
               }
            }
            break;
         case 1:
            InCallFragment inCallFragment = (InCallFragment)this.target;
            Intrinsics.checkNotNullParameter(inCallFragment, "this$0");
            InCallViewModel inCallViewModel = inCallFragment.getViewModel();
            // Throws NullPointerException at once if the fragment has no view model, before
            // anything is logged.
            Objects.requireNonNull(inCallViewModel);
            Logger2.log(inCallViewModel, LogLevel2.Debug, "disableAudioOnlyMode");
            inCallViewModel.getConferenceMediaManager().setAudioOnlyMode(false, true);
            break;
         case 2:
            InviteAction inviteState = (InviteAction)this.target;
            Intrinsics.checkNotNullParameter(inviteState, "$state");
            ((InviteAction.InviteConfirmAction)inviteState).confirm();
            break;
         default:
            SnapshotFragment snapshotFragment = (SnapshotFragment)this.target;
            Intrinsics.checkNotNullParameter(snapshotFragment, "this$0");
            SnapshotViewModel snapshotViewModel = snapshotFragment.getViewModel();
            Objects.requireNonNull(snapshotViewModel);
            snapshotViewModel.retake();
      }

   }
}

/*
 * Resumes a coroutine suspended on a remote whiteboard dialog: however the dialog is closed, the
 * ActiveRemoteWhiteboard state's continuation is resumed with Unit.
 */
package app.incall;

import android.content.DialogInterface;

import app.mibevo.SessionState;

import com.mibevo.neomobile.ui.conference.in_call.InCallFragment;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final SessionState state;

    public DialogDismissListener(SessionState sessionState) {
        this.state = sessionState;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        SessionState state = this.state;
        // The stored state must be an ActiveRemoteWhiteboard or the cast throws.
        Intrinsics.checkNotNullParameter(state, "$state");
        ((SessionState.ActiveRemoteWhiteboard) state).getContinuation().resumeWith(Unit.INSTANCE);
    }
}

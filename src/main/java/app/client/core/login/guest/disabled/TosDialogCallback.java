package app.client.core.login.guest.disabled;

import android.content.DialogInterface;

import com.mibevo.neomobile.login.guest.enter_disabled.GuestEnterDisabledFragment;

/**
 * The guest's answer to the terms dialog: continue accepts the terms and goes on with the join,
 * quit closes the guest screen.
 */
public class TosDialogCallback implements DialogInterface.OnClickListener {
    private final GuestEnterDisabledFragment fragment;

    public TosDialogCallback(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.viewModel.onTosAccepted();
        } else {
            fragment.viewModel.joinHandler.close();
        }
    }
}

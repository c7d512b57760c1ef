package app.mobile.core.login.guest.regular;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * The guest's answer to the terms dialog of the guest screen: continue accepts the terms (and goes
 * on with a join that waited for them), quit leaves for the portal screen.
 */
public class TosDialogListener implements DialogInterface.OnClickListener {
    private final GuestEnterRegularViewModel viewModel;

    public TosDialogListener(Fragment fragment) {
        viewModel = new ViewModelProvider(fragment).get(GuestEnterRegularViewModel.class);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            viewModel.onTosAccepted();
        } else {
            viewModel.onTosQuit();
        }
    }
}

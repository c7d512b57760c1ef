/*
 * Resets the login username hint when backspace is pressed on an empty username field, and lets
 * the key event go on to its normal handling afterwards.
 */
package app.login.credentials;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;
import android.view.View;

import app.utils.LogLevel2;

import app.logging.Logger2;

public final class BackspaceKeyListener implements View.OnKeyListener {
    public final LoginCredentialsFragment owner;

    public BackspaceKeyListener(LoginCredentialsFragment owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        LoginCredentialsFragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // ACTION_DOWN of KEYCODE_DEL
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            LoginCredentialsViewModel viewModel = fragment.getViewModel();
            CharSequence input = viewModel.usernameInput.getValue();
            // Both conditions must hold. If the field has text, or the default hint is already
            // shown, the press is left to the field alone. For example, empty input with a
            // HintWithText hint resets the hint.
            if ((input == null || input.length() == 0) && (viewModel.hint.getValue() instanceof LoginCredentialsViewModel.LoginHint.HintWithText)) {
                Logger2.log(viewModel, LogLevel2.Debug, "handleUserNameDelete");
                viewModel.hint.setValue(LoginCredentialsViewModel.LoginHint.DefaultUsernameHint.DEFAULT);
                // Copies the current input, which is empty or null, into username so it matches
                // the reset hint.
                viewModel.username.setValue(viewModel.usernameInput.getValue());
            }
        }
        // Returning false leaves the event unconsumed, so the view still processes the key.
        return false;
    }
}

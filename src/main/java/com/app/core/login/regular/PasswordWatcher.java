package com.app.core.login.regular;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;

import input.InputSource;

/**
 * Follows the password as it is typed: the sign-in button follows whether both fields are
 * filled. The password itself stays in its field.
 */
public class PasswordWatcher implements TextWatcher {
    private final RegularLoginActivity activity;

    public PasswordWatcher(RegularLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.presenter.passwordTextSource = InputSource.UserType;
        activity.onCredentialsInputChanged(TextUtils.getTrimmedLength(activity.usernameInput.getText()) > 0
                && !TextUtils.isEmpty(s));
    }
}

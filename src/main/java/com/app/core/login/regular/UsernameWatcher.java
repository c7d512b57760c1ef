package com.app.core.login.regular;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;

import input.InputSource;

/**
 * Takes the user name as it is typed: it becomes the presenter's user name, and the sign-in
 * button follows whether both fields are filled.
 */
public class UsernameWatcher implements TextWatcher {
    private final RegularLoginActivity activity;

    public UsernameWatcher(RegularLoginActivity activity) {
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
        RegularLoginPresenter presenter = activity.presenter;
        presenter.userName = s.toString();
        presenter.userNameFromSettings = false;
        presenter.userNameTextSource = InputSource.UserType;
        activity.onCredentialsInputChanged(TextUtils.getTrimmedLength(s) > 0
                && !TextUtils.isEmpty(activity.passwordInput.getText()));
    }
}

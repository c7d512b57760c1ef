/*
 * One LiveData observer class serves nine kinds of screen. The kind given at construction picks
 * which branch handles each change and what the untyped target is cast to. Each branch casts the
 * new value to the type its screen emits. It then records where input came from, recomputes a
 * derived LiveData, persists a preference, reacts to a permission state or revalidates a form.
 * Kinds 0 to 8 have their own branches, and every other kind falls to the password-change branch.
 * Kind and target type must therefore be passed as a matching pair, or the cast throws
 * ClassCastException.
 */
package app.login.credentials;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.conference.invite.CallInviteViewModel;
import app.conference.invite.RequestPermissionCoroutineKt;
import app.conference.moderator.SwitchToModeratorViewModel;
import app.conference.sms.SmsInviteViewModel;
import app.permission.dialogs.PermissionState;
import app.portal.LoginPortalViewModel;
import app.prefs.PrefDelegate;
import app.preferences.PreferencesViewModel;
import app.utils.LogLevel2;
import statusitems.ContactItemView;
import rooms.RoomCreateViewModel;
import settings.password.ChangePasswordViewModel;
import torbevik.ChangeNetworkViewModel;
import input.InputSource;
import app.logging.Logger2;

public final class ChangeObserver implements Observer {
    /**
     * Selects the branch in onChanged and stays fixed for the observer's lifetime.
     */
    public final int kind;
    /**
     * The view model or view that the selected branch updates; its type must match kind.
     */
    public final Object target;

    public ChangeObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        // These are shared scratch values. flag starts at 1 (true), and branches 0, 4 and 6 may
        // clear it. visibility starts as VISIBLE, and only branch 5 may change it.
        int flag = 1;
        int visibility = View.VISIBLE;
        switch (kind) {
            case 0:
                LoginCredentialsViewModel loginViewModel = (LoginCredentialsViewModel) this.target;
                String usernameText = (String) value;
                Intrinsics.checkNotNullParameter(loginViewModel, "this$0");
                // Any change to the observed text is treated as typed by the user.
                loginViewModel.usernameSource = InputSource.UserType;
                Intrinsics.checkNotNullExpressionValue(usernameText, "it");
                if (usernameText.length() <= 0) {
                    flag = 0;
                }
                // Only non-empty text replaces a HintWithText hint with the default one.
                if (flag != 0) {
                    MutableLiveData<LoginCredentialsViewModel.LoginHint> hint = loginViewModel.hint;
                    if (hint.getValue() instanceof LoginCredentialsViewModel.LoginHint.HintWithText) {
                        hint.setValue(LoginCredentialsViewModel.LoginHint.DefaultUsernameHint.DEFAULT);
                    }
                }
                // Username is copied only while the default hint is shown. For example, with a
                // HintWithText hint, text "a" resets the hint and then sets username to "a". The
                // same hint with "" leaves both unchanged.
                if (loginViewModel.hint.getValue() instanceof LoginCredentialsViewModel.LoginHint.DefaultUsernameHint) {
                    loginViewModel.username.setValue(usernameText);
                    return;
                }
                return;
            case 1:
                LoginPortalViewModel loginPortalViewModel = (LoginPortalViewModel) this.target;
                String portalText = (String) value;
                Intrinsics.checkNotNullParameter(loginPortalViewModel, "this$0");
                // Only the input source is recorded; the text itself is not used.
                loginPortalViewModel.textSource = InputSource.UserType;
                return;
            case 2:
                CallInviteViewModel callInviteViewModel = (CallInviteViewModel) this.target;
                PermissionState permissionState = (PermissionState) value;
                Intrinsics.checkNotNullParameter(callInviteViewModel, "this$0");
                Logger2.log(callInviteViewModel, LogLevel2.Debug, Intrinsics.stringPlus("permissionStatus = ", permissionState));
                // Null, and any state other than Granted or NotRequested, gets only the log line
                // above.
                if (permissionState != null) {
                    if (permissionState == PermissionState.Granted) {
                        callInviteViewModel.trackPermissionCoroutine();
                        return;
                    } else if (permissionState == PermissionState.NotRequested) {
                        Logger2.log(callInviteViewModel, LogLevel2.Debug, "requestPermission");
                        RequestPermissionCoroutineKt.requestPermission(callInviteViewModel);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                SmsInviteViewModel smsInviteViewModel = (SmsInviteViewModel) this.target;
                String message = (String) value;
                Intrinsics.checkNotNullParameter(smsInviteViewModel, "this$0");
                // The counter adds the last name's length to the message length, counting a null
                // last name as 0. For example, a 40-character message and a 5-character last name
                // give "45 / 160".
                MutableLiveData<String> characterCount = smsInviteViewModel.getCharacterCount();
                StringBuilder sb = new StringBuilder();
                int length = message.length();
                String lastName = smsInviteViewModel.getLastName().getValue();
                sb.append((lastName != null ? lastName : "").length() + length);
                sb.append(" / 160");
                characterCount.setValue(sb.toString());
                return;
            case 4:
                SwitchToModeratorViewModel switchToModeratorViewModel = (SwitchToModeratorViewModel) this.target;
                String moderatorText = (String) value;
                Intrinsics.checkNotNullParameter(switchToModeratorViewModel, "this$0");
                MutableLiveData<Boolean> busy = switchToModeratorViewModel.getBusy();
                Intrinsics.checkNotNullExpressionValue(moderatorText, "it");
                // Busy becomes true only when the text has something besides leading and trailing
                // whitespace or control characters. "   " gives false, and " a " gives true.
                if (TextUtils.getTrimmedLength(moderatorText) <= 0) {
                    flag = 0;
                }
                busy.setValue(Boolean.valueOf(flag != 0));
                return;
            case 5:
                ContactItemView contactItemView = (ContactItemView) this.target;
                Boolean shown = (Boolean) value;
                Intrinsics.checkNotNullParameter(contactItemView, "this$0");
                Intrinsics.checkNotNullExpressionValue(shown, "it");
                if (!shown.booleanValue()) {
                    visibility = View.GONE;
                }
                contactItemView.setVisibility(visibility);
                return;
            case 6:
                RoomCreateViewModel roomCreateViewModel = (RoomCreateViewModel) this.target;
                String roomName = (String) value;
                Intrinsics.checkNotNullParameter(roomCreateViewModel, "this$0");
                MutableLiveData<Boolean> isConnected = roomCreateViewModel.isConnected();
                Intrinsics.checkNotNullExpressionValue(roomName, "it");
                // For example, "  x " trims to length 1 and gives false. A name of exactly 80
                // characters after trimming gives true, and 81 gives false.
                int trimmedLength = TextUtils.getTrimmedLength(roomName);
                // valid length is 2..80 characters
                if (2 > trimmedLength || trimmedLength >= 81) {
                    flag = 0;
                }
                isConnected.setValue(Boolean.valueOf(flag != 0));
                return;
            case 7:
                ChangeNetworkViewModel changeNetworkViewModel = (ChangeNetworkViewModel) this.target;
                PermissionState networkPermissionState = (PermissionState) value;
                Intrinsics.checkNotNullParameter(changeNetworkViewModel, "this$0");
                // Only Granted, Denied and DeniedPermanently change anything; null and other
                // states are ignored.
                if (networkPermissionState != null) {
                    switch (networkPermissionState) {
                        case Granted:
                            changeNetworkViewModel.updateConnectionState();
                            return;
                        case Denied:
                            changeNetworkViewModel.getConnectionState().setValue(ChangeNetworkViewModel.ConnectionState.PermissionDenied);
                            return;
                        case DeniedPermanently:
                            changeNetworkViewModel.getConnectionState().setValue(ChangeNetworkViewModel.ConnectionState.PermissionDeniedPermanently);
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }
            case 8:
                PreferencesViewModel preferencesViewModel = (PreferencesViewModel) this.target;
                Boolean microphoneMuted = (Boolean) value;
                Intrinsics.checkNotNullParameter(preferencesViewModel, "this$0");
                Logger2.log(preferencesViewModel, LogLevel2.Debug, Intrinsics.stringPlus("microphoneMuted = ", microphoneMuted));
                PrefDelegate<Boolean> prefDelegate = preferencesViewModel.settings.getMicrophoneMuteDefault();
                Intrinsics.checkNotNullExpressionValue(microphoneMuted, "it");
                // Stores the toggled value as the default microphone mute setting.
                prefDelegate.set(microphoneMuted);
                return;
            default:
                // Kind 9 and every other unlisted kind land here. validate() is called with no
                // argument, so the new password value is not passed on.
                ChangePasswordViewModel changePasswordViewModel = (ChangePasswordViewModel) this.target;
                String newPassword = (String) value;
                Intrinsics.checkNotNullParameter(changePasswordViewModel, "this$0");
                changePasswordViewModel.validate();
                return;
        }
    }
}

/*
 * A second LiveData observer class switches on a kind fixed at construction to serve six screens,
 * casting the untyped target and value to what each branch expects. Its branches record the
 * password input source, mark which jump-bar popup item shows its label text, and start permission
 * coroutines for the SMS invite screen. Others schedule a delayed runnable on an action item view,
 * clear a developer-options status, and persist the blur preference. Kinds 0 to 5 have their own
 * branches, and every other kind runs password validation, so kind and target type must be passed
 * as a matching pair or the cast throws ClassCastException.
 */
package app.login.credentials;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.conference.sms.PermissionRequester;
import app.conference.sms.SmsInvitePermissionCoroutine;
import app.conference.sms.SmsInviteViewModel;
import app.devoptions.DevOptionsViewModel;
import app.incall.InCallViewModel;
import app.permission.dialogs.PermissionState;
import app.popup.PopupItem;
import app.prefs.PrefDelegate;
import app.preferences.PreferencesViewModel;
import app.util.CommonUtils;
import app.utils.LogLevel2;
import app.utils.UiText;
import settings.password.ChangePasswordViewModel;
import statusitems.ActionItemView;
import input.InputSource;
import app.logging.Logger2;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class SwitchObserver implements Observer {
    public final int kind;
    public final Object target;

    public SwitchObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                LoginCredentialsViewModel loginViewModel = (LoginCredentialsViewModel) this.target;
                String password = (String) value;
                Intrinsics.checkNotNullParameter(loginViewModel, "this$0");
                // Any password change counts as typed by the user.
                loginViewModel.passwordSource = InputSource.UserType;
                return;
            case 1:
                InCallViewModel inCallViewModel = (InCallViewModel) this.target;
                InCallViewModel.JumpBarItemInfo jumpBarItemInfo = (InCallViewModel.JumpBarItemInfo) value;
                Intrinsics.checkNotNullParameter(inCallViewModel, "this$0");
                // A null info leaves every item's text as it was.
                if (jumpBarItemInfo != null) {
                    // Every item is rewritten on each change. Only items equal to the info's item
                    // and currently enabled get its text, and all others are cleared to EMPTY. For
                    // example, if the matching item is disabled, every item ends up EMPTY.
                    for (PopupItem popupItem : inCallViewModel.getJumpBarItems()) {
                        if (Intrinsics.areEqual(popupItem, jumpBarItemInfo.getItem()) && Intrinsics.areEqual(popupItem.getEnabledLiveData().getValue(), Boolean.TRUE)) {
                            MutableLiveData<UiText> typeLiveData = popupItem.getTypeLiveData();
                            typeLiveData.setValue(jumpBarItemInfo.getText());
                        } else {
                            MutableLiveData<UiText> typeLiveData = popupItem.getTypeLiveData();
                            typeLiveData.setValue(UiText.EMPTY);
                        }
                    }
                    return;
                }
                return;
            case 2:
                SmsInviteViewModel smsInviteViewModel = (SmsInviteViewModel) this.target;
                PermissionState permissionState = (PermissionState) value;
                Intrinsics.checkNotNullParameter(smsInviteViewModel, "this$0");
                Logger2.log(smsInviteViewModel, LogLevel2.Debug, Intrinsics.stringPlus("permissionStatus = ", permissionState));
                if (permissionState != null) {
                    if (permissionState == PermissionState.Granted) {
                        // Granted starts the SMS permission coroutine in the scope obtained for
                        // this view model, scheduled at once under CoroutineStart.DEFAULT. For
                        // null or other states, the log above is the only effect.
                        BuildersKt.launch(CommonUtils.getViewModelScope(smsInviteViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (scope, continuation) -> new SmsInvitePermissionCoroutine(smsInviteViewModel).invoke(scope, continuation));
                        return;
                    } else if (permissionState == PermissionState.NotRequested) {
                        Logger2.log(smsInviteViewModel, LogLevel2.Debug, "requestPermission");
                        // NotRequested launches the permission request in the same scope instead.
                        BuildersKt.launch(CommonUtils.getViewModelScope(smsInviteViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (scope, continuation) -> new PermissionRequester(smsInviteViewModel).invoke(continuation));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                ActionItemView actionItemView = (ActionItemView) this.target;
                Boolean active = (Boolean) value;
                Intrinsics.checkNotNullParameter(actionItemView, "this$0");
                // Removing the runnable first means each new value cancels any pending run, so
                // repeated true values never queue two runs.
                actionItemView.removeCallbacks(actionItemView.getPendingRunnable());
                Intrinsics.checkNotNullExpressionValue(active, "it");
                if (active.booleanValue()) {
                    // It is re-posted only for true, so false just cancels it. The delay comes
                    // from the item.
                    actionItemView.postDelayed(actionItemView.getPendingRunnable(), actionItemView.getItem().getDelayMillis());
                }
                // 0 and 8 are View.VISIBLE and View.GONE. Visibility follows the item, not the
                // observed value.
                actionItemView.setVisibility(actionItemView.getItem().isVisible() ? 0 : 8);
                return;
            case 4:
                DevOptionsViewModel devOptionsViewModel = (DevOptionsViewModel) this.target;
                String option = (String) value;
                Intrinsics.checkNotNullParameter(devOptionsViewModel, "this$0");
                MutableLiveData<UiText> state = devOptionsViewModel.getState();
                // Any change to the option clears the status text; the new value itself is not
                // read.
                state.setValue(UiText.EMPTY);
                return;
            case 5:
                PreferencesViewModel preferencesViewModel = (PreferencesViewModel) this.target;
                Boolean blurSelected = (Boolean) value;
                Intrinsics.checkNotNullParameter(preferencesViewModel, "this$0");
                Logger2.log(preferencesViewModel, LogLevel2.Debug, Intrinsics.stringPlus("blurIsSelected = ", blurSelected));
                PrefDelegate<Boolean> prefDelegate = preferencesViewModel.settings.getBlurByDefault();
                Intrinsics.checkNotNullExpressionValue(blurSelected, "it");
                // Persists the toggle as the default blur setting.
                prefDelegate.set(blurSelected);
                return;
            default:
                // Kind 6 and any other unlisted kind land here. The new value is not passed to
                // validate().
                ChangePasswordViewModel changePasswordViewModel = (ChangePasswordViewModel) this.target;
                String newPassword = (String) value;
                Intrinsics.checkNotNullParameter(changePasswordViewModel, "this$0");
                changePasswordViewModel.validate();
                return;
        }
    }
}

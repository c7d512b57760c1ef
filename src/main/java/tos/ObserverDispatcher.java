/*
 * Routes a LiveData change to one of six handlers picked by the kind given at construction,
 * casting the target to that kind's owner and the value to the type it observes. Most handlers
 * recompute state from their owner rather than from the value: accept eligibility, toolbar
 * refresh, item visibility, submit enablement and password validation. The search handler clears
 * its completion flag on a filter change. The preferences handler stores the voice-only choice and
 * adjusts the related toggles.
 */
package tos;

import android.view.View;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import statusitems.ActionItemView;

import app.prefs.PrefDelegate;
import app.preferences.PreferencesViewModel;
import app.search.SearchViewModel;
import app.ui.base.ToolbarManager;
import app.utils.LogLevel2;

import torbevik.ChangeNetworkViewModel;

import settings.password.ChangePasswordViewModel;

import app.logging.Logger2;

public final class ObserverDispatcher implements Observer {
   public final int kind;
   public final Object target;

   public ObserverDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onChanged(Object value) {
      // Kinds 0 to 5 have their own branch; any other value reaches the password branch.
      switch (this.kind) {
         case 0:
            TosViewModel tosViewModel = (TosViewModel)this.target;
            Boolean privacyAgreed = (Boolean)value;
            Intrinsics.checkNotNullParameter(tosViewModel, "this$0");
            Logger2.log(tosViewModel, LogLevel2.Debug, Intrinsics.stringPlus("privacyAgreed = ", privacyAgreed));
            tosViewModel.updateCanAccept();
            break;
         case 1:
            ToolbarManager toolbarManager = (ToolbarManager)this.target;
            Boolean toolbarFlag = (Boolean)value;
            Intrinsics.checkNotNullParameter(toolbarManager, "this$0");
            toolbarManager.scheduleUpdate();
            break;
         case 2:
            ActionItemView actionItemView = (ActionItemView)this.target;
            Boolean itemFlag = (Boolean)value;
            Intrinsics.checkNotNullParameter(actionItemView, "this$0");
            // The observed flag is ignored and the item is read again.
            actionItemView.setVisibility(actionItemView.getItem().isVisible() ? View.VISIBLE : View.GONE);
            break;
         case 3:
            SearchViewModel searchViewModel = (SearchViewModel)this.target;
            SearchViewModel.FilterType filterType = (SearchViewModel.FilterType)value;
            Intrinsics.checkNotNullParameter(searchViewModel, "this$0");
            Logger2.log(searchViewModel, LogLevel2.Debug, Intrinsics.stringPlus("filterType = ", filterType));
            // Each filter change resets completion to false, so a completed state from the
            // previous filter does not carry over.
            searchViewModel.getSearchComplete().setValue(Boolean.FALSE);
            break;
         case 4:
            ChangeNetworkViewModel changeNetworkViewModel = (ChangeNetworkViewModel)this.target;
            String networkText = (String)value;
            Intrinsics.checkNotNullParameter(changeNetworkViewModel, "this$0");
            // The new text is not passed; the view model rechecks from its own state.
            changeNetworkViewModel.updateSubmitEnabled();
            break;
         case 5:
            PreferencesViewModel preferencesViewModel = (PreferencesViewModel)this.target;
            Boolean voiceOnly = (Boolean)value;
            Intrinsics.checkNotNullParameter(preferencesViewModel, "this$0");
            Logger2.log(preferencesViewModel, LogLevel2.Debug, Intrinsics.stringPlus("voiceOnly = ", voiceOnly));
            PrefDelegate<Boolean> voiceOnlyPreference = preferencesViewModel.settings.getVoiceContentAlwaysActive();
            // A null value throws here, before it is stored or unboxed by the check below.
            Intrinsics.checkNotNullExpressionValue(voiceOnly, "it");
            voiceOnlyPreference.set(voiceOnly);
            // Voice-only forces the cellular-data limit and platform battery saving off and the
            // camera muted without changing their stored settings. Turning it off restores those
            // stored values.
            if (voiceOnly) {
               // Example: with the stored cellular limit true, turning voice-only on shows false,
               // and turning it off shows true again, read back from settings.
               preferencesViewModel.getLimitForCellularData().setValue(Boolean.FALSE);
               preferencesViewModel.getUsePlatformBatterySaving().setValue(Boolean.FALSE);
               preferencesViewModel.getCameraMuteDefault().setValue(Boolean.TRUE);
            } else {
               preferencesViewModel.getLimitForCellularData().setValue(preferencesViewModel.settings.getLimitForCellularData().get());
               preferencesViewModel.getUsePlatformBatterySaving().setValue(preferencesViewModel.settings.getUsePlatformBatterySaving().get());
               preferencesViewModel.getCameraMuteDefault().setValue(preferencesViewModel.settings.getCameraMuteDefault().get());
            }
            break;
         default:
            ChangePasswordViewModel changePasswordViewModel = (ChangePasswordViewModel)this.target;
            String passwordText = (String)value;
            Intrinsics.checkNotNullParameter(changePasswordViewModel, "this$0");
            // Validation runs again on every text change, reading the fields from the view model
            // rather than the passed text.
            changePasswordViewModel.validate();
      }

   }
}

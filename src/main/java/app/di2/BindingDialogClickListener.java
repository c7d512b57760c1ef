/*
 * Handles a click on a conference dialog's confirm button. It applies the Hidden contacts-list
 * state to the form's root view, retries the conference call with restart options built from the
 * current display name, and then records an OK action for the guest link PIN dialog in analytics.
 */
package app.di2;

import android.view.View;

import com.mibevo.neomobile.MainActivity;

import analytics.Analytics;
import events.DialogAction;
import app.binding.FormBinding;
import app.adapters.ViewBindingAdapters;
import app.mibevo.MibevoConferenceRestartOptions;
import app.contacts.ContactsList;
import app.utils.AccessToken;

public final class BindingDialogClickListener implements View.OnClickListener {
   public final FormBinding binding;
   public final MainActivity activity;
   /**
    * Supplies the conference state that the retry targets.
    */
   public final MainViewModel.ConferenceDialogData dialogData;


   public BindingDialogClickListener(FormBinding binding, MainActivity activity, MainViewModel.ConferenceDialogData dialogData) {
      this.binding = binding;
      this.activity = activity;
      this.dialogData = dialogData;
   }

   @Override
   public final void onClick(View view) {
      ViewBindingAdapters.applyState(this.binding.getRoot(), ContactsList.Hidden.INSTANCE);
      // The display name is read at click time, so the access token carries whatever value the
      // view model holds at that moment.
      this.activity.getViewModel().retryConferenceCall(this.dialogData.getConferenceState(), new MibevoConferenceRestartOptions(new AccessToken(this.activity.getViewModel().getDisplayName().getValue())));
      this.activity.getAnalytics().trackGuestLinkPinDialog(DialogAction.Ok);
   }
}

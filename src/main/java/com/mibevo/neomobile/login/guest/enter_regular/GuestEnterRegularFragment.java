/*
 * Runs the guest join screen, where a guest sets a display name, microphone and camera toggles, a
 * voice-and-content-only switch and a live camera preview before entering a conference. onCreate
 * reads a GuestUriModel from the arguments and seeds the GuestEnterRegularViewModel once per guest
 * link, including a background terms-of-service fetch. onViewCreated wires listeners that write
 * user input straight into view model fields, LiveData and preferences, and onActivityCreated
 * subscribes to the view model's LiveData so widgets, dialogs and the child CameraPreviewFragment
 * follow each emitted value. Joining either opens a terms dialog first or shows progress and calls
 * the join handler. Navigation to the portal or conference screens goes through the host activity,
 * which must implement GuestEnterListener.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;

import app.adapters.ViewBindingAdapters;
import app.contacts.ContactsList;
import com.mibevo.neomobile.activity.AboutActivity;
import com.mibevo.neomobile.login.guest.GuestEnterBaseFragment;
import com.mibevo.neomobile.login.guest.preview.CameraPreviewFragment;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.util.dialog.InfoDialogFragment;
import com.mibevo.neomobile.view.CheckableImageView;

import app.client.base.features.tos.TosDialog;
import app.client.base.features.tos.data.PortalSession;
import app.mobile.core.login.guest.ConferenceJoinParams;
import app.mobile.core.login.guest.regular.GuestEnterRegularViewModel;
import app.mobile.core.login.guest.regular.TosDialogListener;
import app.client.core.model.GuestUriModel;
import shared.app.core.model.JoinConfModel;
import app.mobile.core.model.TosDialogParameters;
import app.mobile.core.prefs.AppPreferences;
import app.mobile.core.ui.bubble.InfoBubble;
import app.client.core.widget.bubble.InfoBubbleRequest;
import app.mobile.common.util.AvatarUtils;
import com.mibevo.neomobile.analytics.tracking.AnalyticsAction;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import app.mobile.core.util.logs.LogsSender;
import com.mibevo.neomobile.logging.Logger;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import android.text.TextUtils;
import com.mibevo.neomobile.core.services.ServiceLocator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Guest join screen with name entry, microphone and camera toggles and a camera preview.
 * Receives camera callbacks from the child {@link CameraPreviewFragment}.
 */
public class GuestEnterRegularFragment extends GuestEnterBaseFragment implements View.OnClickListener, CameraPreviewFragment.CameraPreviewListener {

   /**
    * Parent view passed to the InfoBubble builder, so the voice-only tooltip is laid out inside
    * this container.
    */
   private ViewGroup contentContainer;
   private TextView errorBubble;
   private EditText guestNameField;
   private Button joinButton;
   private Button signInBeforeJoinButton;
   private InfoBubble infoBubble;

   private View connectionBanner;
   private CheckableImageView micCheckView;
   private CheckableImageView cameraCheckView;
   private View cancelButton;
   private View settingsButton;
   private SwitchMaterial voiceContentOnlySwitch;
   private TextView cameraPlaceholderText;
   private FrameLayout cameraPreviewFrame;
   private View welcomeText;
   private View bubbleArrow;
   private PopupMenu settingsPopupMenu;

   /**
    * Both progress dialogs are created lazily on the first show request, then dismissed and set to
    * null on hide, so the next show builds a new instance.
    */
   private ProgressDialog progressDialog;
   private ProgressDialog fetchingTosProgressDialog;
   /**
    * Held so that a false emission of showConnectionBannerDialogLiveData can dismiss the dialog
    * that a true emission opened.
    */
   private AlertDialog connectionBannerDialog;
   /**
    * Kept so that a second show request while the dialog is still visible does not open another
    * one on top, and so that a hide request can dismiss it.
    */
   private TosDialog tosDialog;

   /**
    * Copied from the arguments in onCreate and read later by onSignInBeforeJoiningClicked to fill
    * the link-derived fields of JoinConfModel.
    */
   private GuestUriModel guestUriModel;

   /**
    * The host activity, set in onAttach and cleared in onDetach. Observers check it for null
    * before starting the portal or conference screens.
    */
   private GuestEnterListener guestEnterListener;
   public GuestEnterRegularViewModel viewModel;

   /**
    * Mirrors the last value of cameraMutedLiveData. The allowToShowPreviewLiveData observer reads
    * it to leave the preview untouched while the camera is muted.
    */
   private boolean cameraMuted;
   private AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);

   /**
    * Only IME_ACTION_DONE is consumed. It returns true whether or not the join runs, so the action
    * counts as handled even while the join button is disabled. Every other action returns false
    * and falls through to default handling.
    */
   private final TextView.OnEditorActionListener editorActionListener = (view, actionId, event) -> {
      Logger.debug("GuestEnterRegularFragment", "mEtGuestName, onEditorAction");

      if (actionId == EditorInfo.IME_ACTION_DONE) {
         if (joinButton.isEnabled()) {
            onJoinClicked();
         }
         return true;
      }
      return false;
   };

   private final TextWatcher guestNameWatcher = new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
         // On every edit this re-emits the join flag, then persists the name only when it differs
         // from the stored value of the matching kind.
         String guestName = String.valueOf(s);
         Logger.debug("GuestEnterRegularViewModel", "onGuestNameChanged, guestName = " + guestName);
         // Every text change re-emits the join flag from the current connectivity. The
         // joinButtonEnabledLiveData observer then also checks that the field is not blank.
         viewModel.joinButtonEnabledLiveData.setValue(viewModel.connectivityMonitor.isConnected());
         // External links and regular links keep separate stored names. For example, if the stored
         // external name is "Ann" and the field now reads "Anna", "Anna" is written as the
         // external name. Clearing the field stores null instead of an empty string.
         boolean external = viewModel.guestUriModel.isExternal();
         AppPreferences preferences = viewModel.preferences;
         if (!guestName.equals(external ? preferences.getExternalGuestName() : preferences.getGuestName())) {
            if (guestName.isEmpty()) {
               guestName = null;
            }
            if (external) {
               viewModel.preferences.setExternalGuestName(guestName);
            } else {
               viewModel.preferences.setGuestName(guestName);
            }
            // Any real change to the name hides the error bubble, so a stale validation message
            // disappears as soon as the user edits.
            viewModel.showErrorBubbleLiveData.setValue(false);
         }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
   };

   /**
    * The model is stored under the same key that onCreate reads back. Creating the fragment any
    * other way leaves it without arguments.
    */
   public static GuestEnterRegularFragment newInstance(GuestUriModel guestUriModel) {
      Bundle args = new Bundle();
      args.putSerializable("bundle_guest_uri_model", guestUriModel);

      GuestEnterRegularFragment guestEnterRegularFragment = new GuestEnterRegularFragment();
      guestEnterRegularFragment.setArguments(args);
      return guestEnterRegularFragment;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      Logger.debug("GuestEnterRegularFragment", "onAttach");

      // Fails fast on attach if the host cannot receive navigation callbacks, rather than failing
      // later when an observer tries to use it.
      if (!(context instanceof GuestEnterListener)) {
         throw new RuntimeException(context.toString() + " must implement GuestEnterFragmentCallback");
      }

      guestEnterListener = (GuestEnterListener) context;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Logger.debug("GuestEnterRegularFragment", "onCreate");

      // requireArguments throws IllegalStateException when no arguments were set, so the fragment
      // must be built through newInstance.
      guestUriModel = (GuestUriModel) requireArguments().getSerializable("bundle_guest_uri_model");
      viewModel = new ViewModelProvider(this).get(GuestEnterRegularViewModel.class);

      // the view model survives configuration changes, so it is set up only for a new guest link
      if (!guestUriModel.equals(viewModel.guestUriModel)) {
         viewModel.guestUriModel = guestUriModel;
         // An audio-only link always starts with the camera muted. Otherwise the link's own camera
         // flag is restored. For example, isAudioOnly true with cameraMuted false still restores
         // the camera as muted.
         boolean voiceContentOnly = guestUriModel.isAudioOnly;
         Logger.debug("GuestEnterRegularViewModel", "restoreTogglesState");
         if (voiceContentOnly) {
            viewModel.restoreCameraState(true);
         } else {
            viewModel.restoreCameraState(viewModel.guestUriModel.cameraMuted);
         }
         // The voiceOnlyModeState observer later checks the switch to match, and the switch
         // listener then applies the camera mute and disables the camera option.
         viewModel.voiceOnlyModeState.setValue(voiceContentOnly);
         boolean microphoneMuted = viewModel.guestUriModel.microphoneMuted;
         Logger.debug("GuestEnterRegularViewModel", "setupMicState, isMicMuted[" + microphoneMuted + "]");
         if (microphoneMuted) {
            viewModel.muteMicrophone();
         } else {
            viewModel.unmuteMicrophone();
         }
         // The name the join handler remembers for this host and link kind is posted through
         // guestNameLiveData, whose observer fills the text field.
         String guestName = viewModel.joinHandler.getGuestName(viewModel.guestUriModel.host, viewModel.guestUriModel.isExternal());
         viewModel.guestNameLiveData.setValue(guestName);
         Logger.debug("GuestEnterRegularViewModel", "getFreshTos, mPortal[" + viewModel.guestUriModel.portal + "]");
         // The fetching progress dialog is requested before the subscription starts. getFreshTos
         // runs on the io scheduler and its result is delivered on the main thread to
         // onTosFetched. The disposable is stored on the view model, and the local variable keeps
         // the lambda bound to this model instance.
         viewModel.showFetchingTosProgressLiveData.setValue(true);
         Logger.debug("GuestEnterRegularViewModel", "getFreshTos, mIsDisabledTC " + viewModel.guestUriModel.isDisabledTC);
         GuestEnterRegularViewModel model = viewModel;
         model.tosDisposable = model.tosService.getFreshTos(model.guestUriModel.portal, model.guestUriModel.isDisabledTC)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(result -> model.onTosFetched(result));
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Logger.debug("GuestEnterRegularFragment", "onCreateView");

      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(R.layout.fragment_guest_enter_regular, container, false);
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      Logger.debug("GuestEnterRegularFragment", "onViewCreated");

      contentContainer = view.findViewById(R.id.content_container);
      connectionBanner = view.findViewById(R.id.connection_banner);
      connectionBanner.setOnClickListener(v -> {
         Logger.debug("GuestEnterRegularViewModel", "onConnectionBannerClicked");
         viewModel.connectionBannerController.onBannerClicked();
      });
      cancelButton = view.findViewById(R.id.activity_login_guest_cancel_button);
      welcomeText = view.findViewById(R.id.welcome_text);
      bubbleArrow = view.findViewById(R.id.guest_bubble_arrow);
      errorBubble = view.findViewById(R.id.guest_error_bubble);
      guestNameField = view.findViewById(R.id.activity_login_guest_name);
      guestNameField.setOnEditorActionListener(editorActionListener);
      // The watcher is added after the cursor is placed and before any observer runs. The later
      // setText from guestNameLiveData therefore passes through guestNameWatcher, which refreshes
      // the join flag and preferences.
      guestNameField.setSelection(guestNameField.getText().length());
      guestNameField.addTextChangedListener(guestNameWatcher);
      joinButton = view.findViewById(R.id.activity_login_guest_btn_join);
      // The Join button and the keyboard's Done action both lead to onJoinClicked.
      joinButton.setOnClickListener(v -> onJoinClicked());
      signInBeforeJoinButton = view.findViewById(R.id.activity_login_guest_btn_sign_in_before_join);
      voiceContentOnlySwitch = view.findViewById(R.id.voice_content_only_switch);
      // Checking the switch mutes the camera and disables the camera toggle. Unchecking it unmutes
      // the camera and enables the toggle again, whatever the camera state was before the switch
      // was checked.
      voiceContentOnlySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
         if (isChecked) {
            Logger.debug("GuestEnterRegularViewModel", "onVoiceContentOnlyChecked");
            viewModel.voiceContentOnly = true;
            viewModel.muteCamera();
            viewModel.cameraOptionEnabledLiveData.setValue(false);
         } else {
            Logger.debug("GuestEnterRegularViewModel", "onVoiceContentOnlyUnchecked");
            viewModel.voiceContentOnly = false;
            viewModel.unmuteCamera();
            viewModel.cameraOptionEnabledLiveData.setValue(true);
         }
      });
      micCheckView = view.findViewById(R.id.activity_login_guest_btn_mic_check_view);
      // A checked mic view maps to muted, the same mapping the microphoneMutedLiveData observer
      // uses when it sets the checked state.
      micCheckView.setOnClickListener((CheckableImageView.OnCheckableImageViewClickListener) view1 -> {
         if (view1.isChecked()) {
            viewModel.muteMicrophone();
         } else {
            viewModel.unmuteMicrophone();
         }
      });
      cameraCheckView = view.findViewById(R.id.activity_login_guest_btn_camera_check_view);
      // Uses the same mapping as the mic view: checked means muted, matching the
      // cameraMutedLiveData observer.
      cameraCheckView.setOnClickListener((CheckableImageView.OnCheckableImageViewClickListener) view12 -> {
         if (view12.isChecked()) {
            viewModel.muteCamera();
         } else {
            viewModel.unmuteCamera();
         }
      });
      cameraPlaceholderText = view.findViewById(R.id.tv_guest_camera_placeholder_text);
      cameraPreviewFrame = view.findViewById(R.id.activity_login_guest_camera_preview_frg);
      settingsButton = view.findViewById(R.id.settings_button);
      // These two listeners are the ones navButtonsClickListenersState later removes and restores.
      // Both route to onClick.
      cancelButton.setOnClickListener(this);
      signInBeforeJoinButton.setOnClickListener(this);
   }

   @Override
   public void onAttachFragment(@NonNull Fragment childFragment) {
      Logger.debug("GuestEnterRegularFragment", "onAttachFragment");

      // Runs for each child attached to this fragment. Only the camera preview is given this
      // fragment as its listener, so onCameraOpened and onCameraError arrive here.
      if (childFragment instanceof CameraPreviewFragment) {
         CameraPreviewFragment cameraPreviewFragment = (CameraPreviewFragment) childFragment;
         cameraPreviewFragment.cameraPreviewListener = this;
      }
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      Logger.debug("GuestEnterRegularFragment", "onActivityCreated");

      // Observers are registered after onViewCreated, so every view field is assigned before the
      // first LiveData value is delivered. getViewLifecycleOwner is valid at this point.
      setupListeners();
   }

   @Override
   public void onStart() {
      super.onStart();
      Logger.debug("GuestEnterRegularFragment", "onStart");
   }

   @Override
   public void onResume() {
      super.onResume();
      Logger.debug("GuestEnterRegularFragment", "onResume");

      // The screen is reported on every resume, not only on first display.
      analyticsTracker.trackScreen(ScreenName.GuestJoin);
   }

   @Override
   public void onStop() {
      super.onStop();
      Logger.debug("GuestEnterRegularFragment", "onStop");

      // Dismisses the settings popup so it does not stay open on a stopped screen.
      // settingsPopupMenu is null until the settings button has been clicked once.
      if (settingsPopupMenu != null) {
         settingsPopupMenu.dismiss();
      }
   }

   @Override
   public void onDetach() {
      super.onDetach();
      Logger.debug("GuestEnterRegularFragment", "onDetach");

      // Clearing the listener makes later observer callbacks skip navigation instead of calling
      // into a detached activity.
      guestEnterListener = null;
   }

   @Override
   public void onClick(View view) {
      Logger.debug("GuestEnterRegularFragment", "onClick, view.getId() = " + view.getId());

      // Cancel posts a null value to startPortalLiveData because only the emission itself matters.
      // Sign-in packs the current mic, camera, voice-only state and the stored guest name into
      // ConferenceJoinParams.
      switch (view.getId()) {
         case R.id.activity_login_guest_cancel_button:
            Logger.debug("GuestEnterRegularViewModel", "onCancelClicked");
            viewModel.startPortalLiveData.setValue(null);
            break;
         case R.id.activity_login_guest_btn_sign_in_before_join:
            Logger.debug("GuestEnterRegularViewModel", "onSignInBeforeJoiningClicked");
            viewModel.signInBeforeJoiningLiveData.setValue(new ConferenceJoinParams(viewModel.microphoneMuted, viewModel.cameraMuted,
                  viewModel.voiceContentOnly, viewModel.guestName));
            break;
      }
   }

   private void onJoinClicked() {
      Logger.debug("GuestEnterRegularFragment", "onJoinClicked");
      // A rejoin flag on the activity's intent selects which analytics action is recorded. A
      // missing extra counts as a first join.
      boolean isRejoin = requireActivity().getIntent().getBooleanExtra("EXTRAS_IS_REJOIN", false);
      analyticsTracker.trackAction(isRejoin ? AnalyticsAction.Rejoin : AnalyticsAction.RoomLink);
      // The name is trimmed before it is saved and used. For example, "  Ann " becomes "Ann".
      String guestName = guestNameField.getText().toString().trim();
      Logger.debug("GuestEnterRegularViewModel", "onJoinClicked, name = " + guestName);
      // Posting false removes the cancel and sign-in click listeners while the join proceeds. The
      // keyboard is hidden through hideKeyboardLiveData.
      viewModel.navButtonsClickListenersState.setValue(false);
      viewModel.hideKeyboardLiveData.setValue(null);
      viewModel.joinHandler.saveGuestName(guestName, viewModel.guestUriModel.host, viewModel.guestUriModel.isExternal());
      viewModel.guestName = guestName;
      PortalSession portalSession = viewModel.portalSession;
      // terms of service have to be accepted before joining
      if (portalSession != null && portalSession.isTosAcceptanceRequired()) {
         viewModel.joinPendingTosAcceptance = true;
         viewModel.showTosDialogLiveData.setValue(new TosDialogParameters(viewModel.portalSession, viewModel.tosMandatory, viewModel.tosChanged));
      } else {
         viewModel.showProgressLiveData.setValue(true);
         // The preview is withdrawn before joining. Through the allowToShowPreview observer, this
         // removes the preview only when the camera is not muted.
         viewModel.allowToShowPreviewLiveData.setValue(false);
         viewModel.joinHandler.join(guestName, viewModel.guestUriModel.roomKey, viewModel.guestUriModel.portal);
      }
   }

   /**
    * Remove camera preview fragment
    */
   private void removePreview() {
      // Does nothing when no preview sits in the container. The removal is committed
      // asynchronously.
      FragmentManager fm = getChildFragmentManager();
      Fragment oldCameraPreviewFragment = fm.findFragmentById(R.id.activity_login_guest_camera_preview_frg);
      if (oldCameraPreviewFragment != null) {
         Logger.debug("GuestEnterRegularFragment", "removePreview");

         FragmentTransaction ft = fm.beginTransaction();
         ft.remove(oldCameraPreviewFragment);
         ft.commit();
      }
   }

   /**
    * Setups camera preview fragment
    */
   private void setupPreview() {
      FragmentManager fragmentManager = getChildFragmentManager();
      // A preview is added only when none is in the container, so repeated show emissions do not
      // stack preview fragments.
      Fragment previewFragment = fragmentManager.findFragmentById(R.id.activity_login_guest_camera_preview_frg);

      if (previewFragment == null) {
         Logger.debug("GuestEnterRegularFragment", "setupPreview");

         previewFragment = new CameraPreviewFragment();
         FragmentTransaction ft = fragmentManager.beginTransaction();
         ft.add(R.id.activity_login_guest_camera_preview_frg, previewFragment);
         ft.commit();
      }
   }

   @Override
   public void onCameraOpened() {
      Logger.debug("GuestEnterRegularViewModel", "onCameraOpened");
      // The placeholder text goes through LiveData, so the observer in setupListeners applies it
      // to the placeholder view.
      viewModel.cameraPreviewPlaceholderTextLiveData.setValue(R.string.ROOMLINK__camera_off);
   }

   @Override
   public void onCameraError() {
      Logger.debug("GuestEnterRegularViewModel", "onCameraError");
      // On a camera failure, the placeholder shows the unavailable message and the camera is
      // muted, so the camera toggle and the cameraMuted mirror follow.
      viewModel.cameraPreviewPlaceholderTextLiveData.setValue(R.string.FECC__CAMERA_IS_NOT_AVAILABLE);
      viewModel.muteCamera();
   }

   private void setupListeners() {
      Logger.debug("GuestEnterRegularFragment", "setupListeners");

      viewModel.showConnectionBannerLiveData.observe(getViewLifecycleOwner(), showConnectionBanner -> {
         Logger.debug("GuestEnterRegularFragment", "showConnectionBanner, show = " + showConnectionBanner);

         // INVISIBLE rather than GONE keeps the banner's space in the layout, so surrounding views
         // do not shift when connectivity changes.
         connectionBanner.setVisibility(showConnectionBanner ? View.VISIBLE : View.INVISIBLE);
      });

      viewModel.showConnectionBannerDialogLiveData.observe(getViewLifecycleOwner(), showConnectionBannerDialog -> {
         Logger.debug("GuestEnterRegularFragment", "showConnectionBannerDialog, show = " + showConnectionBannerDialog);

         // The dialog cannot be cancelled, so the OK button is the only way out. It notifies the
         // banner controller and posts false.
         if (showConnectionBannerDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.CONTACTDETAIL__status_offline);
            builder.setMessage(R.string.CONNECTION_BANNER__text);
            builder.setPositiveButton(R.string.GENERIC__ok, (dialog, which) -> {
               Logger.debug("GuestEnterRegularViewModel", "onConnectionBannerDialogClosed");
               viewModel.connectionBannerController.onDialogClosed();
               viewModel.showConnectionBannerDialogLiveData.setValue(false);
            });
            builder.setCancelable(false);
            connectionBannerDialog = builder.show();
         } else {
            if (connectionBannerDialog != null && connectionBannerDialog.isShowing()) {
               connectionBannerDialog.dismiss();
               connectionBannerDialog = null;
            }
         }
      });

      // The emitted value is ignored. The emission alone asks the host to open the portal screen.
      viewModel.startPortalLiveData.observe(getViewLifecycleOwner(), none -> {
         Logger.debug("GuestEnterRegularFragment", "startPortalLiveData");

         if (guestEnterListener != null) {
            guestEnterListener.startPortalActivity();
         }
      });

      // True replaces the welcome text with the error bubble and its arrow. False restores the
      // welcome text.
      viewModel.showErrorBubbleLiveData.observe(getViewLifecycleOwner(), show -> {
         Logger.debug("GuestEnterRegularFragment", "showErrorBubbleLiveData, errorMessageId = " + show);

         showErrorBubble(show);
      });

      viewModel.errorBubbleMessageIdLiveData.observe(getViewLifecycleOwner(), errorMessageId -> {
         Logger.debug("GuestEnterRegularFragment", "errorBubbleMessageIdLiveData, errorMessageId = " + errorMessageId);

         errorBubble.setText(errorMessageId);
      });

      // A null title id leaves the title key out of the dialog arguments.
      viewModel.showErrorDialogLiveData.observe(getViewLifecycleOwner(), dialogInfo -> {
         Logger.debug("GuestEnterRegularFragment", "showErrorDialogLiveData, dialogInfo = " + dialogInfo);

         showErrorDialog(dialogInfo.titleId, dialogInfo.messageId);
      });

      viewModel.guestNameLiveData.observe(getViewLifecycleOwner(), guestName -> {
         Logger.debug("GuestEnterRegularFragment", "guestNameLiveData, guestName = " + guestName);

         // This setText passes through guestNameWatcher, because the watcher was attached in
         // onViewCreated.
         guestNameField.setText(guestName);
      });

      viewModel.joinButtonEnabledLiveData.observe(getViewLifecycleOwner(), enabled -> {
         Logger.debug("GuestEnterRegularFragment", "signInBeforeJoiningButtonEnabledLiveData, enabled = " + enabled);

         // Join is enabled only when the field is not blank and the emitted flag is true.
         joinButton.setEnabled(!TextUtils.isEmpty(guestNameField.getText().toString().trim()) && enabled);
      });

      viewModel.showTosDialogLiveData.observe(getViewLifecycleOwner(), tosDialogParameters -> {
         Logger.debug("GuestEnterRegularFragment", "showToSDialogLiveData, tosDialogParameters = " + tosDialogParameters);

         // shouldShow false dismisses any dialog that is held but keeps the reference. shouldShow
         // true opens a dialog only when none is visible.
         if (tosDialogParameters.shouldShow) {
            if (tosDialog == null || !tosDialog.isShowing()) {
               // The listener is given this fragment, and the dialog is non-cancelable, so it
               // closes only through its own buttons.
               TosDialogListener tosDialogListener = new TosDialogListener(this);
               tosDialog = new TosDialog(requireActivity(), tosDialogParameters.portalSession, tosDialogParameters.mandatory, tosDialogParameters.changed, tosDialogListener);
               tosDialog.setCancelable(false);
               tosDialog.show();
            }
         } else {
            if (tosDialog != null) {
               tosDialog.dismiss();
            }
         }
      });

      viewModel.showFetchingTosProgressLiveData.observe(getViewLifecycleOwner(), show -> {
         Logger.debug("GuestEnterRegularFragment", "showFetchingTosProgressLiveData, show = " + show);

         if (show) {
            Logger.debug("GuestEnterRegularFragment", "showFetchingToSProgress");

            if (fetchingTosProgressDialog == null) {
               fetchingTosProgressDialog = new ProgressDialog(requireContext(), R.style.AppTheme_BlueBackground_Dialog);
               fetchingTosProgressDialog.setIndeterminate(true);
               fetchingTosProgressDialog.setCancelable(false);
            }
            fetchingTosProgressDialog.show();
         } else {
            Logger.debug("GuestEnterRegularFragment", "hideFetchingTosProgress");

            if (fetchingTosProgressDialog != null) {
               fetchingTosProgressDialog.dismiss();
               fetchingTosProgressDialog = null;
            }
         }
      });

      viewModel.signInBeforeJoiningButtonEnabledLiveData.observe(getViewLifecycleOwner(), enabled -> {
         Logger.debug("GuestEnterRegularFragment", "signInBeforeJoiningButtonEnabledLiveData, enabled = " + enabled);

         signInBeforeJoinButton.setEnabled(enabled);
      });

      // The sign-in event carries the state collected in onClick and is turned into a portal join
      // intent.
      viewModel.signInBeforeJoiningLiveData.observe(getViewLifecycleOwner(), guestConferenceParams -> {
         Logger.debug("GuestEnterRegularFragment", "signInBeforeJoiningLiveData, params = " + guestConferenceParams);

         onSignInBeforeJoiningClicked(guestConferenceParams);
      });

      viewModel.voiceContentOnlyTooltipLiveData.observe(getViewLifecycleOwner(), infoBubbleRequest -> {
         Logger.debug("GuestEnterRegularFragment", "showVoiceContentOnlyTooltip, data = " + infoBubbleRequest);

         // A null request means hide. Any other request shows a bubble unless one is already held.
         if (infoBubbleRequest != null) {
            showInfoBubble(infoBubbleRequest);
         } else {
            hideInfoBubble();
         }
      });

      viewModel.microphoneContentDescLiveData.observe(getViewLifecycleOwner(), contentDescriptionId -> {
         Logger.debug("GuestEnterRegularFragment", "microphoneContentDescLiveData, contentDescId = " + contentDescriptionId);

         // The view model supplies string resource ids, and these are resolved to text for
         // accessibility.
         micCheckView.setContentDescription(getString(contentDescriptionId));
      });

      viewModel.cameraOptionEnabledLiveData.observe(getViewLifecycleOwner(), enabled -> {
         Logger.debug("GuestEnterRegularFragment", "cameraOptionEnabled, enabled = " + enabled);

         cameraCheckView.setEnabled(enabled);
      });

      viewModel.cameraContentDescLiveData.observe(getViewLifecycleOwner(), contentDescriptionId -> {
         Logger.debug("GuestEnterRegularFragment", "cameraContentDescLiveData, contentDescId = " + contentDescriptionId);

         cameraCheckView.setContentDescription(getString(contentDescriptionId));
      });

      // Checked equals muted for the mic view, the inverse of the click handler's mapping back to
      // mute and unmute calls.
      viewModel.microphoneMutedLiveData.observe(getViewLifecycleOwner(), isMicrophoneMuted -> {
         Logger.debug("GuestEnterRegularFragment", "microphoneMutedLiveData, isMicrophoneMuted = " + isMicrophoneMuted);

         micCheckView.setChecked(isMicrophoneMuted);
      });

      viewModel.cameraMutedLiveData.observe(getViewLifecycleOwner(), isCameraMuted -> {
         Logger.debug("GuestEnterRegularFragment", "cameraMutedLiveData, isCameraMuted = " + isCameraMuted);

         // The value is mirrored into cameraMuted so preview decisions can be made without reading
         // the LiveData.
         cameraCheckView.setChecked(isCameraMuted);
         cameraMuted = isCameraMuted;
      });

      viewModel.showPreviewLiveData.observe(getViewLifecycleOwner(), show -> {
         Logger.debug("GuestEnterRegularFragment", "showPreviewLiveData, show = " + show);

         // Unlike allowToShowPreviewLiveData, this stream adds or removes the preview without
         // checking cameraMuted.
         if (show) {
            setupPreview();
         } else {
            removePreview();
         }
      });

      viewModel.allowToShowPreviewLiveData.observe(getViewLifecycleOwner(), allowToShow -> {
         Logger.debug("GuestEnterRegularFragment", "allowToShowPreviewLiveData, allowToShow = " + allowToShow);

         // Acts only when the camera is not muted. For example, with the camera muted and
         // allowToShow true, nothing happens. With the camera unmuted and allowToShow false, the
         // preview is removed and its frame made invisible.
         if (allowToShow) {
            Logger.debug("GuestEnterRegularFragment", "allowToShowPreview");

            if (!cameraMuted) {
               setupPreview();
               cameraPreviewFrame.setVisibility(View.VISIBLE);
            }
         } else {
            Logger.debug("GuestEnterRegularFragment", "hidePreview");

            if (!cameraMuted) {
               removePreview();
               cameraPreviewFrame.setVisibility(View.INVISIBLE);
            }
         }
      });

      viewModel.cameraPreviewPlaceholderTextLiveData.observe(getViewLifecycleOwner(), text -> {
         Logger.debug("GuestEnterRegularFragment", "cameraPreviewPlaceholderText, text = " + text);

         cameraPlaceholderText.setText(text);
      });

      viewModel.startConferenceLiveData.observe(getViewLifecycleOwner(), guestConferenceParams -> {
         Logger.debug("GuestEnterRegularFragment", "startConferenceLiveData, params = " + guestConferenceParams);

         if (guestEnterListener != null) {
            guestEnterListener.startConferenceActivity(guestConferenceParams);
         }
      });

      viewModel.showProgressLiveData.observe(getViewLifecycleOwner(), show -> {
         Logger.debug("GuestEnterRegularFragment", "showProgressLiveData, show = " + show);

         if (show) {
            Logger.debug("GuestEnterRegularFragment", "showProgress");

            if (progressDialog == null) {
               progressDialog = new ProgressDialog(requireContext(), R.style.AppTheme_Transparent_Dialog);
               progressDialog.setIndeterminate(true);
               progressDialog.setCancelable(false);
            }
            progressDialog.show();
         } else {
            Logger.debug("GuestEnterRegularFragment", "hideProgress");

            if (progressDialog != null) {
               progressDialog.dismiss();
               progressDialog = null;
            }
         }
      });

      // The emitted value is ignored. Each emission applies the hidden state to the window's decor
      // view.
      viewModel.hideKeyboardLiveData.observe(getViewLifecycleOwner(), none -> {
         Logger.debug("GuestEnterRegularFragment", "hideKeyboardLiveData");

         ViewBindingAdapters.applyState(requireActivity().getWindow().getDecorView(), ContactsList.Hidden.INSTANCE);
      });

      viewModel.navButtonsClickListenersState.observe(getViewLifecycleOwner(), setClickListeners -> {
         Logger.debug("GuestEnterRegularFragment", "navButtonsClickListenersState, setClickListeners = " + setClickListeners);

         // True restores this fragment as the click listener for cancel and sign-in. False
         // detaches them, as onJoinClicked does.
         if (setClickListeners) {
            cancelButton.setOnClickListener(this);
            signInBeforeJoinButton.setOnClickListener(this);
         } else {
            cancelButton.setOnClickListener(null);
            signInBeforeJoinButton.setOnClickListener(null);
         }
      });

      viewModel.voiceOnlyModeState.observe(getViewLifecycleOwner(), isEnabled -> {
         Logger.debug("GuestEnterRegularFragment", "voiceOnlyModeState, enabled = " + isEnabled);

         // CompoundButton fires its change listener only when the checked state actually changes,
         // so an equal value has no side effects. A change mutes or unmutes the camera through the
         // switch listener.
         voiceContentOnlySwitch.setChecked(isEnabled);
      });

      viewModel.settingsMenuVisibilityLiveData.observe(getViewLifecycleOwner(), visibility -> {
         // Each emission replaces the settings click listener, and the visibility flags from that
         // emission are captured. A new popup is inflated on every click and stored so onStop can
         // dismiss it.
         settingsButton.setOnClickListener(v -> {
            View settingsImageViewAnchor = settingsButton;

            settingsPopupMenu = new PopupMenu(requireContext(), settingsImageViewAnchor, 0);
            settingsPopupMenu.inflate(R.menu.settings_menu);

            settingsPopupMenu.getMenu().findItem(R.id.settings_integrations).setVisible(visibility.integrationsVisible);
            settingsPopupMenu.getMenu().findItem(R.id.settings_tos).setVisible(visibility.tosVisible);

            settingsPopupMenu.setOnMenuItemClickListener(item -> {
               switch (item.getItemId()) {
                  case R.id.settings_tos:
                     Logger.debug("GuestEnterRegularViewModel", "onTermsAndConditionsClicked");
                     // Reopens the terms dialog with the same parameters that onJoinClicked uses,
                     // but does not set the pending-join flag.
                     viewModel.showTosDialogLiveData.setValue(new TosDialogParameters(viewModel.portalSession, viewModel.tosMandatory, viewModel.tosChanged));
                     break;
                  case R.id.settings_about:
                     startActivity(new Intent(requireContext(), AboutActivity.class));
                     break;
                  case R.id.settings_generate_logs:
                     Logger.debug("GuestEnterRegularFragment", "sendLogs");

                     new LogsSender(requireActivity()).send();
                     break;
                  case R.id.settings_integrations:
                     // Delegates the integrations flow to the host activity.
                     guestEnterListener.startTorbevikFlow();
                     break;
                  default:
                     break;
               }
               return true;
            });
            settingsPopupMenu.show();
         });
      });
   }

   private void showInfoBubble(InfoBubbleRequest infoBubbleRequest) {
      Logger.debug("GuestEnterRegularFragment", "showInfoBubble, mInfoBubble = " + infoBubble);

      if (infoBubble == null) {
         // A bubble is built only while none is held. hideInfoBubble dismisses the bubble and
         // drops the reference.
         String message = AvatarUtils.getString(requireContext(), infoBubbleRequest.text);
         // The bubble is anchored to the voice-only switch inside contentContainer. Clicking it
         // asks the view model's tooltip to hide, so hiding goes through LiveData rather than
         // dismissing the bubble directly.
         InfoBubble.Builder builder = InfoBubble.builder(requireActivity(), contentContainer, voiceContentOnlySwitch, message);
         builder.setCornerType(4);
         builder.setOnClickListener(view -> {
            Logger.debug("GuestEnterRegularViewModel", "hideInfoBubble");
            viewModel.voiceContentOnlyTooltip.hide();
         });
         infoBubble = builder.build();
         infoBubble.show();
      }
   }

   private void hideInfoBubble() {
      Logger.debug("GuestEnterRegularFragment", "hideInfoBubble, mInfoBubble = " + infoBubble);

      // The reference is dropped after dismissal, so the next show request builds a new bubble.
      if (infoBubble != null) {
         infoBubble.dismiss();
         infoBubble = null;
      }
   }

   private void onSignInBeforeJoiningClicked(ConferenceJoinParams conferenceJoinParams) {
      Logger.debug("GuestEnterRegularFragment", "signInBeforeJoining");

      // Link data from the guest URI model is merged with the toggles and name captured at click
      // time. The positional order must match the JoinConfModel constructor.
      JoinConfModel joinConfModel = new JoinConfModel(
            guestUriModel.portal,
            guestUriModel.roomKey,
            conferenceJoinParams.microphoneMuted,
            conferenceJoinParams.cameraMuted,
            conferenceJoinParams.voiceContentOnly,
            guestUriModel.password,
            guestUriModel.extData, conferenceJoinParams.guestName,
            guestUriModel.isDisabledTC, guestUriModel.tenant,
            guestUriModel.extDataType, guestUriModel.returnUrl,
            guestUriModel.launchSource, guestUriModel.autoJoin, guestUriModel.welcomeText);
      // The portal activity is started on top. This fragment does not finish itself here.
      Intent joinIntent = PortalActivity.getIntentForPortal(requireActivity(), joinConfModel);
      startActivity(joinIntent);
   }

   private void showErrorDialog(Integer titleId, int messageId) {
      Logger.debug("GuestEnterRegularFragment", "showErrorDialog");

      // The boolean key is always set. The title key is present only for a non-null title id,
      // while the message key is always present.
      Bundle args = new Bundle();
      args.putBoolean("ARGS_DIALOG_INT_RES_KEY", true);
      if (titleId != null) {
         args.putInt("ARGS_DIALOG_TITLE_KEY", titleId);
      }
      args.putInt("ARGS_DIALOG_MSG_KEY", messageId);

      InfoDialogFragment dialogFragment = new InfoDialogFragment();
      dialogFragment.setArguments(args);
      // The dialog is shown through the child fragment manager under a fixed tag.
      dialogFragment.show(getChildFragmentManager(), "ERROR_DIALOG_TAG");
   }

   private void showErrorBubble(boolean show) {
      Logger.debug("GuestEnterRegularFragment", "showErrorBubble, show = " + show);

      // One flag drives all three views. For example, show true gives welcome GONE, arrow VISIBLE
      // and bubble VISIBLE, and show false gives the reverse.
      welcomeText.setVisibility(show ? View.GONE : View.VISIBLE);
      bubbleArrow.setVisibility(show ? View.VISIBLE : View.GONE);
      errorBubble.setVisibility(show ? View.VISIBLE : View.GONE);
   }
}

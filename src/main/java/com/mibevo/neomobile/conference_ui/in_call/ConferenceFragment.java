/*
 * Implements the in-call screen of a conference as a fragment that mirrors ConferenceViewModel
 * LiveData into views and forwards user actions to the hosting activity through the ConferenceHost
 * interface. onAttach casts the context to ConferenceHost, and onActivityCreated later binds views
 * and registers observers, so that order must hold. Jump bar presses either call the host directly
 * or flip flags on the view model's JumpBarViewController and report the new value to that
 * controller's listener chain. The observers in setupListeners relay view model state, such as
 * mute flags and share state, back to the host. One Handler runs a five-second soft-hide timer for
 * the jump bar and a chat notification hide runnable, and both are cancelled on detach before host
 * is cleared.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarView;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;

import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import app.client.core.conference.state.ConferenceModel;
import app.client.core.conference.reconnect.ReconnectionView;
import app.client.core.conference.state.ConferenceViewModel;
import app.client.core.conference.state.ConnectionBannerClickListener;
import app.core.ui.conference.controls.model.ButtonKinds;
import app.client.core.conference.state.jumpbar.JumpBarViewController;
import app.mibevo.ConferenceEvent;
import com.mibevo.neomobile.logging.Logger;

import java.util.concurrent.TimeUnit;

import app.util.CommonUtils;
import torbevik.TorbevikMessageDialog;

/**
 * ConferenceFragment
 * Responsibility: View for handling Conference actions
 *
 * Renders the content of {@link ConferenceViewModel} and forwards
 * jump bar actions to it and to the host activity.
 */
public class ConferenceFragment extends Fragment implements ReconnectionView, JumpBarView.ActionListener {

    /**
     * Log tag used by every message this class writes under its own name.
     */
    private static final String TAG = "ConferenceFragment";

    /**
     * Delay before an untouched jump bar soft-hides: 5 seconds, which is 5000 ms, posted by
     * scheduleSoftHide.
     */
    public final static long HIDE_DELAY_MS = TimeUnit.SECONDS.toMillis(5);

    /*
     * Views
     */

    public /*lateinit*/ View rootView;
    /**
     * These view fields are assigned in setupUIContainers from rootView and stay null until
     * onActivityCreated has run, so no method that touches them may run earlier.
     */
    public /*lateinit*/ View participantMsgGroup;
    public /*lateinit*/ TextView participantMsgLine1;
    public /*lateinit*/ TextView participantMsgLine2;
    public /*lateinit*/ ImageView broadcastingIcon;
    public /*lateinit*/ ImageView insecureIcon;
    public /*lateinit*/ ImageView recordingIcon;
    public /*lateinit*/ View shareTextHint;
    public /*lateinit*/ View connectionBanner;
    public /*lateinit*/ JumpBarView jumpBar;
    public /*lateinit*/ TextView loudestSpeakerLabel;
    public /*lateinit*/ ChatNotificationView chatNotification;

    /**
     * Logic dependencies
     */
    public /*lateinit*/ ConferenceViewModel viewModel;
    /**
     * Holds the dialog opened by showConnectionBannerDialog so hideConnectionBannerDialog can
     * dismiss it; null when none is tracked.
     */
    public AlertDialog connectionDialog;

    /**
     * Fetched from ServiceLocator when the fragment is constructed and used in onResume to record
     * the screen view.
     */
    public AnalyticsTracker navigator = ServiceLocator.get(AnalyticsTracker.class);

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; both runnables below run there.
     */
    public final Handler handler = new Handler();
    /**
     * Posted by scheduleSoftHide; it calls softHideJumpBar, which uses host, so it must not fire
     * after onDetach has cleared host.
     */
    public Runnable softHideRunnable = () -> {
        Logger.debug(TAG, "mSoftHideJumpBarRunnable->run");
        softHideJumpBar();
    };
    /**
     * Only removed from the handler within this fragment (cancelChatNotificationTimer); running it
     * fades out the chat notification.
     */
    public Runnable chatHideRunnable = () -> {
        Logger.debug(TAG, "mHideChatNotificationRunnable");
        hideChatNotification();
    };

    /**
     * Color ints resolved in setupFragment, used for the prefix span (alpha white) and the name
     * span (white) of the loudest speaker label.
     */
    public int whiteAlphaColor;
    public int whiteColor;

    /**
     * Set by the cast in onAttach and cleared in onDetach; every jump bar action and many
     * observers call into it.
     */
    public /*lateinit*/ ConferenceHost host;

    /**
     * true while the jumpBar is soft or hard hidden
     */
    public boolean jumpBarHidden = false;

    /**
     * Last dialog shown by showTorbevikMessage, kept so the next message can dismiss it first;
     * null until the first message.
     */
    public /*lateinit*/ TorbevikMessageDialog torbevikDialog;

    /**
     * real {@link Fragment} methods
     */

    public void onChatNotificationClicked(String chatMessage, View view){
        // Hands the message to the host first, then hides the notification, which also cancels its
        // pending hide timer.
        Logger.debug(TAG, "showChatNotification, onClick");
        host.showChatMessage(chatMessage);
        hideChatNotification();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement ConferenceHost makes this cast throw
        // ClassCastException, so the host activity must implement the interface.
        host = (ConferenceHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(com.mibevo.neomobile.R.layout.conference_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // while the fragment does.
        viewModel = new ViewModelProvider(this).get(ConferenceViewModel.class);
        // Order matters: colors come before listeners, views are bound before the jump bar and
        // banner are wired, and the banner listener is last because connectionBanner is null until
        // setupUIContainers runs. Observers registered here deliver only once the view lifecycle
        // is started, which is after the views are bound.
        setupFragment();
        setupListeners();
        setupUIContainers(rootView);
        setupJumpBar();
        connectionBanner.setOnClickListener(new ConnectionBannerClickListener(this));
    }

    @Override
    public void onStart() {
        Logger.debug(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the conference screen each time the fragment resumes, not only on first display.
        navigator.trackScreen(ScreenName.Conference);
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both timers are removed before host is nulled so a pending soft hide cannot call host
        // afterwards.
        cancelSoftHideTimer();
        cancelChatNotificationTimer();
        host = null;
    }

    /**
     * {@link ReconnectionView} methods
     */

    @Override
    public void showConnectionBanner() {
        Logger.debug(TAG, "showConnectionBanner");
        connectionBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionBanner() {
        // INVISIBLE rather than GONE keeps the banner's layout space, so surrounding views do not
        // shift when it toggles.
        connectionBanner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showConnectionBannerDialog() {
        Logger.debug(TAG, "showConnectionBannerDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(com.mibevo.neomobile.R.string.CONTACTDETAIL__status_offline);
        builder.setMessage(com.mibevo.neomobile.R.string.CONNECTION_BANNER__text);
        // The OK button is the only way out because the dialog is not cancelable; pressing it
        // reports the confirmation to the view model's connection controller.
        builder.setPositiveButton(com.mibevo.neomobile.R.string.GENERIC__ok, (dialog, which) -> {
            Logger.debug("ConferenceViewModel", "connectionDialogClosed");
            viewModel.connectionController.confirmBannerDialog();
        });
        builder.setCancelable(false);
        connectionDialog = builder.show();

        Logger.debug(TAG, "showConnectionBannerDialog");
    }

    @Override
    public void hideConnectionBannerDialog() {
        Logger.debug(TAG, "hideConnectionBannerDialog, mConnectionBannerDialog "+connectionDialog);
        // Dismisses a dialog created by showConnectionBannerDialog. The field is cleared afterwards,
        // so a hide without a preceding show does nothing.
        if (connectionDialog != null) {
            connectionDialog.dismiss();
            connectionDialog = null;
        }
    }

    /**
     * Listener methods
     * {@link JumpBarView.ActionListener}
     */

    @Override
    public void onEndCallClicked() {
        Logger.debug(TAG, "onEndCallClicked");
        host.endCall();
    }

    @Override
    public void onCameraClicked() {
        Logger.debug(TAG, "onCameraClicked");
        // The fragment walks into viewModel.model.jumpBarController directly, flips the camera
        // flag there and passes the new value to the model's listener. Example: a stored false
        // becomes true, and onCameraMutedChanged(true) is called.
        Logger.debug("ConferenceViewModel", "onCameraClicked");
        ConferenceModel model = viewModel.model;
        Logger.debug("ConferenceModel", "cameraClicked");
        JumpBarViewController controller = model.jumpBarController;
        Logger.debug("JumpBarViewController", "cameraClicked");
        boolean isCameraMuted = !controller.isCameraMuted;
        controller.isCameraMuted = isCameraMuted;
        ConferenceModel modelCallback = controller.listener;
        Logger.debug("ConferenceModel", "onCameraClicked, isCameraMuted[" + isCameraMuted + "]");
        modelCallback.listener.onCameraMutedChanged(isCameraMuted);
    }

    @Override
    public void onSwipeCameraClicked() {
        Logger.debug(TAG, "onCycleCameraClicked");
        // Camera switching goes straight to the host and does not touch the jump bar controller
        // state.
        host.switchCamera();
    }
    @Override
    public void onMicrophoneClicked() {
        Logger.debug(TAG, "onMicrophoneClicked");
        Logger.debug("ConferenceViewModel", "onMicrophoneClicked");
        ConferenceModel model = viewModel.model;
        Logger.debug("ConferenceModel", "microphoneClicked");
        JumpBarViewController controller = model.jumpBarController;
        Logger.debug("JumpBarViewController", "microphoneClicked");
        // Same path as the camera: the stored mic flag is inverted, written back, and the new
        // value goes to onMicMutedChanged.
        boolean isMicMuted = !controller.isMicMuted;
        controller.isMicMuted = isMicMuted;
        ConferenceModel modelCallback = controller.listener;
        Logger.debug("ConferenceModel", "onMicrophoneClicked, isMicMuted[" + isMicMuted + "]");
        modelCallback.listener.onMicMutedChanged(isMicMuted);
    }

    @Override
    public void onSettingsClicked() {
        Logger.debug(TAG, "onSettingsClicked");
        host.openSettings();
    }

    @Override
    public void onContactsClicked() {
        Logger.debug(TAG, "onContactsClicked");
        host.openContacts();
    }

    @Override
    public void onVoiceContentOnlyClicked() {
        Logger.debug(TAG, "onVoiceContentOnlyClicked");
        Logger.debug("ConferenceViewModel", "onVoiceContentOnlyClicked");
        ConferenceModel model = viewModel.model;
        Logger.debug("ConferenceModel", "voiceContentOnlyClicked");
        JumpBarViewController controller = model.jumpBarController;
        Logger.debug("JumpBarViewController", "voiceContentOnlyClicked");
        // The selection is inverted before being read, so the listener gets the new state;
        // isSingleMode is true only when the controller config mode equals 1.
        controller.isVoiceContentOnlySelected = !controller.isVoiceContentOnlySelected;
        boolean isSingleMode = controller.config.mode == 1;
        boolean isVoiceContentOnlySelected = controller.isVoiceContentOnlySelected;
        ConferenceModel modelCallback = controller.listener;
        Logger.debug("ConferenceModel",
                "onVoiceContentOnlyClicked, isVoiceContentOnlySelected[" + isVoiceContentOnlySelected + "]");
        modelCallback.listener.onVoiceContentOnlyChanged(isVoiceContentOnlySelected, isSingleMode);
    }

    @Override
    public void onShareClicked(){
        Logger.debug(TAG, "onShareClicked");
        Logger.debug("ConferenceViewModel", "onShareClicked");
        ConferenceModel model = viewModel.model;
        Logger.debug("ConferenceModel", "shareClicked");
        JumpBarViewController controller = model.jumpBarController;
        Logger.debug("JumpBarViewController", "shareClicked");
        // Unlike camera and microphone, the share flag is read but not flipped here; the listener
        // receives the controller's current value.
        boolean isShareActive = controller.isShareActive;
        ConferenceModel modelCallback = controller.listener;
        Logger.debug("ConferenceModel", "onShareClicked, isShareActive[" + isShareActive + "]");
        modelCallback.listener.onShareToggled(isShareActive);
    }

    @Override
    public void onDtmfClicked() {
        Logger.debug(TAG, "onDtmfClicked");
        host.showDtmfPad();
    }

    @Override
    public void onChatClicked() {
        Logger.debug(TAG, "onChatClicked");
        host.openChat();
    }

    @Override
    public void onAnyButtonClicked() {
        Logger.debug(TAG, "onButtonClicked");
        // Any button press restarts the five-second soft-hide window and then tells the view model
        // about the interaction.
        scheduleSoftHide();
        Logger.debug("ConferenceViewModel", "onJumpBarBtnClick");
        viewModel.onJumpBarInteraction();
    }

    /**
     * Info bubble click
     */
    @Override
    public void onInfoBubbleClicked() {
        // A bubble tap notifies the view model but, unlike onAnyButtonClicked, does not restart
        // the soft-hide timer.
        Logger.debug("ConferenceViewModel", "onJumpBarInfoBubbleClick");
        viewModel.onJumpBarInteraction();
    }

    /**
     * Private methods
     */
    public final void cancelChatNotificationTimer() {
        Logger.debug(TAG, "cancelChatNotificationTimer");
        // Removes only a pending post; a fade already started by hideChatNotification is not
        // affected.
        handler.removeCallbacks(chatHideRunnable);
    }

    public final void scheduleSoftHide() {
        // Cancelling first keeps at most one pending soft hide, so repeated calls push the
        // deadline out to 5000 ms after the latest call.
        cancelSoftHideTimer();
        handler.postDelayed(softHideRunnable, HIDE_DELAY_MS);
    }

    public final void showInCallIndicators() {
        Logger.debug(TAG, "showInCallIndicators");

        // Queries the host once per call; this method only turns icons on, so an icon already
        // visible stays visible even if the host now reports false.
        boolean isRecording = host.isRecording();
        boolean isBroadcasting = host.isBroadcasting();
        boolean isSecure = host.isSecure();

        Logger.debug(TAG, "showInCallIndicators, isRecording[" + isRecording + "], isBroadcasting["
                + isBroadcasting + "], isSecure[" + isSecure + "]");

        if (isRecording) {
            recordingIcon.setVisibility(View.VISIBLE);
        }
        if (isBroadcasting)
        {
            broadcastingIcon.setVisibility(View.VISIBLE);
        }
        // The insecure icon is shown when the host reports the call is not secure.
        if (!isSecure) {
            insecureIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void hideInCallIndicators() {
        Logger.debug(TAG, "hideInCallIndicators");

        // GONE removes all three icons from layout, undoing showInCallIndicators.
        broadcastingIcon.setVisibility(View.GONE);
        insecureIcon.setVisibility(View.GONE);
        recordingIcon.setVisibility(View.GONE);
    }

    public final void showJumpBar(boolean firstRun) {
        Logger.debug(TAG, "showJumpBar");

        // The soft-hide timer starts before the bar is shown, so a bar shown and then left alone
        // hides again after 5 seconds.
        scheduleSoftHide();

        host.enableJumpBarUpdates();
        host.resetJumpBarState();
        jumpBar.show(firstRun);
        // Cleared after show so jumpBarHidden reflects the new state once the host and the view
        // are updated.
        jumpBarHidden = false;
    }

    public void softHideJumpBar() {
        Logger.debug(TAG, "softHideJumpBar");
        // Soft and hard hide call the host in the same order, clear state then toggleMicrophone,
        // and differ only in the timer and in the hide style of the view.
        host.clearJumpBarState();
        host.toggleMicrophone();
        jumpBar.hideSoft();
        jumpBarHidden = true;
    }

    public void hardHideJumpBar() {
        Logger.debug(TAG, "hardHideJumpBar");
        // Cancelling first stops a pending soft hide from later switching a forced-hidden bar to
        // the soft state.
        cancelSoftHideTimer();
        host.clearJumpBarState();
        host.toggleMicrophone();
        jumpBar.hideForced();
        jumpBarHidden = true;
    }

    public final void hideChatNotification(){
        Logger.debug(TAG,"hideChatNotification");

        ChatNotificationView notification = chatNotification;
        // Marks the notification hidden at once while the root fades to alpha 0 over 500 ms; the
        // click listener is removed so a fading notification cannot be tapped.
        notification.isShowing = false;
        ViewPropertyAnimator animator = notification.root.animate().alpha(0f);
        animator.setDuration(500L);
        chatNotification.setOnClickListener(null);
        cancelChatNotificationTimer();
    }

    public final void cancelSoftHideTimer() {
        Logger.debug(TAG,"cancelSoftHideTimer");
        handler.removeCallbacks(softHideRunnable);
    }

    public final void dismissTorbevikDialog() {
        // Null only before any message has been shown.
        if (torbevikDialog != null) {
            torbevikDialog.dismissFragment();
        }
    }

    public final void showTorbevikMessage(ConferenceEvent.TorbevikSpecial message) {
        // Any earlier dialog is dismissed first so at most one message dialog is open from this
        // fragment.
        dismissTorbevikDialog();
        Bundle bundle = new Bundle();
        // The message travels to the dialog as a Parcelable under the key the dialog reads.
        bundle.putParcelable("ARG_MESSAGE", message);
        TorbevikMessageDialog dialog = new TorbevikMessageDialog();
        dialog.setArguments(bundle);
        torbevikDialog = dialog;
        // The child fragment manager ties the dialog's lifetime to this fragment rather than to
        // the activity.
        dialog.showDialogFragment(getChildFragmentManager(),
                false, false);
    }

    private void setupFragment(){
        Logger.debug(TAG, "setupFragment");
        // Resolved once; setupFragment runs before setupListeners so the colors exist before the
        // loudest speaker observer can format text.
        whiteAlphaColor = getResources().getColor(com.mibevo.neomobile.R.color.colorWhiteAlphaCC);
        whiteColor = getResources().getColor(com.mibevo.neomobile.R.color.colorWhite);
    }

    /**
     * View initialization methods
     */

    private void setupUIContainers(View view) {
        Logger.debug(TAG, "setupUIContainers");

        participantMsgGroup = view.findViewById(com.mibevo.neomobile.R.id.group_participant_msg_view);
        participantMsgLine1 = view.findViewById(com.mibevo.neomobile.R.id.participant_msg_view_line_1);
        participantMsgLine2 = view.findViewById(com.mibevo.neomobile.R.id.participant_msg_view_line_2);
        broadcastingIcon = view.findViewById(com.mibevo.neomobile.R.id.img_broadcasting_status_icon);
        insecureIcon = view.findViewById(com.mibevo.neomobile.R.id.img_insecure_status_icon);
        recordingIcon = view.findViewById(com.mibevo.neomobile.R.id.img_recording_status_icon);
        shareTextHint = view.findViewById(com.mibevo.neomobile.R.id.conference_share_text_hint);
        connectionBanner = view.findViewById(com.mibevo.neomobile.R.id.connection_banner);
        // The jump bar reports its actions back to this fragment once setupJumpBar registers it as
        // listener.
        jumpBar = view.findViewById(com.mibevo.neomobile.R.id.jump_bar);
        loudestSpeakerLabel = view.findViewById(com.mibevo.neomobile.R.id.tv_loudest_speaker_label);
        chatNotification = view.findViewById(com.mibevo.neomobile.R.id.chat_notification);
    }

    private void setupJumpBar() {
        Logger.debug(TAG, "setupJumpBar");
        jumpBar.setEventListener(this);
        // The bar starts force-hidden, so nothing appears until showJumpBar is called.
        jumpBar.hideForced();
    }

    private void setupListeners(){
        Logger.debug(TAG, "setupListeners");

        viewModel.connectionBannerVisible.observe(getViewLifecycleOwner(), connectivityState -> {
            Logger.debug(TAG, "showConnectionBanner, show[" + connectivityState + "]");
            // true shows the banner, false hides it; both go through the ReconnectionView methods.
            if (connectivityState) {
                showConnectionBanner();
            } else {
                hideConnectionBanner();
            }
        });

        viewModel.connectionDialogVisible.observe(getViewLifecycleOwner(), isDialogVisible -> {
            Logger.debug(TAG, "showConnectionBannerDialog, show[" + isDialogVisible + "]");
            if(isDialogVisible) {
                showConnectionBannerDialog();
            } else {
                hideConnectionBannerDialog();
            }
        });

        viewModel.isBroadcasting.observe(getViewLifecycleOwner(), isBroadcasting -> {
            Logger.debug(TAG, "isBroadcasting[" + isBroadcasting + "]");

            // Unlike showInCallIndicators, these observers both show and hide, so the icons follow
            // the view model in either direction.
            broadcastingIcon.setVisibility(isBroadcasting ? View.VISIBLE : View.GONE);
        });

        viewModel.isSecure.observe(getViewLifecycleOwner(), isSecure -> {
            Logger.debug(TAG, "isSecure[" + isSecure + "]");

            // Inverted mapping: a secure call hides the insecure icon.
            insecureIcon.setVisibility(isSecure ? View.GONE : View.VISIBLE);
        });

        viewModel.isRecording.observe(getViewLifecycleOwner(), isRecording -> {
            Logger.debug(TAG, "isRecording[" + isRecording + "]");

            recordingIcon.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        });

        viewModel.conferenceStateHint.observe(getViewLifecycleOwner(), state -> {
            Logger.debug(TAG, "onUpdateConferenceStateHint event");
            updateConferenceStateHint(state);
        });

        viewModel.jumpBarItems.observe(getViewLifecycleOwner(), viewItems -> {
            Logger.debug(TAG, viewItems.toString());
            // Each new item list replaces the bar content; the list is also logged through
            // toString.
            jumpBar.setInitialContent(viewItems);
        });

        viewModel.isMicMuted.observe(getViewLifecycleOwner(), micIsMuted -> {
            Logger.debug(TAG, "isMicMuted[" + micIsMuted + "]");
            // The host is told about the change first and then asked to apply the mute state.
            host.onMicMuteChanged(micIsMuted);
            host.setMicMuted(micIsMuted);
        });

        viewModel.resumeMicEvent.observe(getViewLifecycleOwner(),  aBoolean -> {
            Logger.debug(TAG, "onResumeMicEvent");
            // The emitted value is ignored; any emission resumes the microphone.
            host.resumeMicrophone();
        });

        viewModel.isCameraMuted.observe(getViewLifecycleOwner(), isCameraMuted -> {
            Logger.debug(TAG, "isCameraMuted[" + isCameraMuted + "]");
            host.onCameraMuteChanged(isCameraMuted);
            host.setCameraMuted(isCameraMuted);
        });

        viewModel.resumeCameraEvent.observe(getViewLifecycleOwner(),  aBoolean -> {
            Logger.debug(TAG, "onResumeCameraEvent");
            // As with the microphone, any emission resumes the camera regardless of value.
            host.resumeCamera();
        });

        viewModel.isVoiceContentOnlySelected.observe(getViewLifecycleOwner(),  isVoiceContentOnlySelected -> {
            Logger.debug(TAG, "isVoiceContentOnlySelected[" + isVoiceContentOnlySelected + "]");
            host.setVoiceContentOnly(isVoiceContentOnlySelected);
        });

        viewModel.isShareActivated.observe(getViewLifecycleOwner(), isShareActivated -> {
            Logger.debug(TAG, "isShareActivated[" + isShareActivated + "]");
            if (isShareActivated) {
                // true starts sharing and false stops it, on each emission.
                host.startShare();
            } else {
                host.stopShare();
            }
        });

        viewModel.jumpBarContentUpdated.observe(getViewLifecycleOwner(), shareEvent -> {
            Logger.debug(TAG, "JumpBar content updated");
            JumpBarView bar = jumpBar;
            // Nothing is refreshed until the bar is laid out with its items. Afterwards the buttons
            // are rebound from their items and the current state is reapplied.
            if (bar.currentLayout != null) {
                bar.collectVisibleViews();
                bar.updateState(bar.state, false);
            }
        });

        viewModel.jumpBarInfoBubble.observe(getViewLifecycleOwner(), infoBubble -> {
            Logger.debug(TAG, "JumpBar info bubble["+infoBubble+"]");

            if (infoBubble != null) {
                JumpBarView bar = jumpBar;
                // Text is resolved against the current context, then matched to the first child
                // after index 0 that the bar reports as the anchor for this button kind.
                String text = infoBubble.text.resolve(getContext());
                ButtonKinds.ButtonKind buttonType = infoBubble.type;
                // The first child is skipped; the bubble is anchored to the matching button
                for (int i = 1; i < bar.getChildCount(); i++) {
                    View child = bar.getChildAt(i);
                    if (!bar.isBubbleAnchor(child, buttonType)) {
                        continue;
                    }
                    bar.bubbleKind = buttonType;
                    bar.infoBubbleView.setText(text);
                    // The bubble is positioned only on a visible button that is not pending;
                    // otherwise the kind and text are stored but not positioned. If no anchor
                    // matches, neither is set.
                    if (child.getVisibility() == View.VISIBLE && !bar.pendingViews.contains(child)) {
                        bar.positionInfoBubble(child);
                    }
                    break;
                }
                // A forced-hidden bar stays hidden; otherwise the bar is shown with firstRun true,
                // which also restarts the soft-hide timer.
                if (jumpBar.getState() != JumpBarView.BarState.HIDDEN_FORCE) {
                    showJumpBar(true);
                }
                // The early return keeps the clearing code below for the null case, which hides
                // the bubble and drops its text and kind.
                return;
            }
            JumpBarView bar = jumpBar;
            bar.infoBubbleView.setVisibility(View.GONE);
            bar.infoBubbleView.setText(null);
            bar.bubbleKind = null;
        });

        viewModel.loudestSpeakerName.observe(getViewLifecycleOwner(), name -> {
            Logger.debug(TAG, "loudestSpeakerParticipantLiveData, name = " + name);
            // Null is mapped to an empty string so setLoudestSpeakerText can take name.length()
            // safely.
            setLoudestSpeakerText(name != null ? name : "");
        });

        viewModel.loudestSpeakerVisible.observe(getViewLifecycleOwner(), visible -> {
            Logger.debug(TAG, "loudestSpeakerParticipantVisibilityLiveData, visible = " + String.valueOf(visible));
            // GONE removes the label from layout when not visible.
            loudestSpeakerLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        });

        // Each emitted message replaces any dialog currently shown.
        viewModel.torbevikMessage.observe(getViewLifecycleOwner(), this::showTorbevikMessage);
    }

    @Override
    public void onConnectivityChanged(boolean isSelected) {
        // Only logs; no state changes on connectivity here.
        Logger.debug(TAG,"onConnectivityChanged, enable["+isSelected+"]");
    }

    /**
     * Util methods
     */

    private void updateConferenceStateHint(Enum<?> state) {
        Logger.debug(TAG, "updateConferenceStateHint, state["+state+"]");

        // Chooses by ordinal: ordinals 1 and 2 share the first line but differ in the second, 4
        // shows the voice content only lines, and any other ordinal, including 0 and 3, hides the
        // group while keeping its space.
        switch(state.ordinal()) {
            case 1:
                participantMsgGroup.setVisibility(View.VISIBLE);
                participantMsgLine1.setText(com.mibevo.neomobile.R.string.CONFERENCE__only_person_in_call_line_1);
                participantMsgLine2.setText(com.mibevo.neomobile.R.string.CONFERENCE__only_person_in_call_line_2);
                break;
            case 2:
                participantMsgGroup.setVisibility(View.VISIBLE);
                participantMsgLine1.setText(com.mibevo.neomobile.R.string.CONFERENCE__only_person_in_call_line_1);
                participantMsgLine2.setText(com.mibevo.neomobile.R.string.MESSAGE__guest_voice_content_only_will_be_disabled_hint);
                break;
            case 4:
                participantMsgGroup.setVisibility(View.VISIBLE);
                participantMsgLine1.setText(com.mibevo.neomobile.R.string.PREFERENCES__sub_header_voice_content_only);
                participantMsgLine2.setText(com.mibevo.neomobile.R.string.MESSAGE__guest_voice_content_only_are_disabled_hint);
                break;
            default:
                participantMsgGroup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Places the chat notification 10dp above the given position
     */
    @Override
    public void onBoundsTopChanged(int yRelRoot) {
        ChatNotificationView notification = chatNotification;
        float y = yRelRoot;
        // Repositions only when the y value changes, so a height change alone does not move the
        // notification. Example: yRelRoot 800, 10dp as 20 px on a 2x screen and height 100 give
        // top 680.
        if (notification.yRelative != y) {
            notification.yRelative = y;
            int top = yRelRoot - CommonUtils.dpToRoundedPxDefault(10) - notification.root.getHeight();
            notification.root.setY(top);
        }
    }

    public static ConferenceFragment newInstance(boolean isGlobalSettingsEnabled,
                                                 boolean isDtmfAllowable, boolean isChatEnabled) {
        // The three flags are stored in the arguments bundle under these keys; arguments are kept
        // by the fragment manager across recreation, unlike constructor parameters.
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRAS_IS_SETTINGS_ENABLED", isGlobalSettingsEnabled);
        bundle.putBoolean("EXTRAS_IS_DTMF_ALLOWABLE", isDtmfAllowable);
        bundle.putBoolean("EXTRAS_IS_CHAT_ENABLED", isChatEnabled);
        ConferenceFragment fragment = new ConferenceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setLoudestSpeakerText(String name) {
        Logger.debug(TAG, "setLoudestSpeakerText");
        String loudestSpeakerPanelPrefix =
                getString(com.mibevo.neomobile.R.string.INCALL__loudest_speaker_panel_prefix);
        // Example: a prefix of 7 characters and name "Ann" give text of length 12. The first span
        // covers indices 0 to 8, the prefix plus colon. The second covers 9 to 12, the name, and
        // the space at index 8 has no span.
        String text = String.format("%s: %s", loudestSpeakerPanelPrefix, name);

        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(whiteAlphaColor), 0, loudestSpeakerPanelPrefix.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(whiteColor),
                text.length() - name.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        loudestSpeakerLabel.setText(spannable);
    }

    /**
     * HOST INTERFACE DECLARATION
     */
    public interface ConferenceHost {

        /**
         * Contract the hosting activity must implement; onAttach casts the context to it, and the
         * fragment calls these for indicators, navigation, media state and jump bar state.
         */
        boolean isSecure();
        boolean isBroadcasting();
        boolean isRecording();

        void showDtmfPad();
        void openChat();
        void openSettings();
        void openContacts();

        void setMicMuted(boolean isMuted);
        void onMicMuteChanged(boolean isMuted);
        void onCameraMuteChanged(boolean isMuted);
        void setVoiceContentOnly(boolean isSelected);
        void setCameraMuted(boolean isMuted);
        void switchCamera();
        void showChatMessage(String message);
        void startShare();
        void stopShare();

        void endCall();
        void clearJumpBarState();
        void resetJumpBarState();
        void enableJumpBarUpdates();
        void toggleMicrophone();
        void resumeMicrophone();
        void resumeCamera();
    }

}

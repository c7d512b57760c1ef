/*
 * Incoming-call screen. onViewCreated styles the shared views. onActivityCreated then gets
 * IncomingCallViewModel, marks the screen visible, wires the switches and buttons, and observes
 * the view model's LiveData under the view lifecycle. Decline, error-exit and cancel events go to
 * stopIncomingCallScreen, which asks the host captured in onAttach to close. Start and auto-answer
 * events go to startCall, which opens ConferenceActivity with the caller data and the mic and
 * camera choices, then closes the screen too. Loss of connectivity shows an error and re-arms the
 * view model's timeout runnable. Auto-answer events draw an animated countdown on the start
 * button.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.features.direct_call.DirectCallBaseFragment;

import app.core.common.features.directcall.DirectCallScreenListener;
import app.core.common.features.directcall.incoming.AutoAnswerDrawable;
import app.core.common.features.directcall.incoming.CallerData;
import app.core.common.features.directcall.incoming.DeclineClickListener;
import app.core.common.features.directcall.incoming.StartClickListener;
import app.mobile.core.ui.bubble.InfoBubble;
import app.mobile.common.util.AvatarUtils;
import analytics.Analytics;
import com.mibevo.neomobile.core.services.ServiceLocator;
import events.ContactCallType;
import com.mibevo.neomobile.logging.Logger;

public class IncomingCallFragment extends DirectCallBaseFragment {
    private static final String TAG = "IncomingCallFragment";

    public Button declineButton;
    public Button startButton;
    public View audioOnlyPlaceholder;
    /**
     * Looked up from ServiceLocator when the fragment object is constructed, before it is
     * attached.
     */
    public Analytics analyticsTracker = ServiceLocator.get(Analytics.class);
    /**
     * Built on the first non-null infoBubbleEvent and reused for every later one.
     */
    public InfoBubble infoBubble;
    public IncomingCallViewModel callViewModel;
    /**
     * The host activity, cast in onAttach; a host that does not implement DirectCallScreenListener
     * makes that cast throw ClassCastException.
     */
    public DirectCallScreenListener callListener;
    public ViewGroup contentContainer;
    /**
     * Replaced by a new drawable on each autoAnswerTimeout event; stopAutoAnswerDrawableAnimation
     * reads it.
     */
    public AutoAnswerDrawable autoAnswerDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        return inflater.inflate(R.layout.direct_call_two_btn_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super must run first, because it assigns avatarDrawable and the switches used here and
        // in onActivityCreated.
        super.onViewCreated(view, savedInstanceState);

        declineButton = (Button) view.findViewById(R.id.decline_conference);
        startButton = (Button) view.findViewById(R.id.start_conference);
        contentContainer = (ViewGroup) view.findViewById(R.id.content_container);
        audioOnlyPlaceholder = view.findViewById(R.id.audio_only_popup_placeholder);

        TextView callFrom = (TextView) view.findViewById(R.id.call_header);
        callFrom.setText(R.string.DIRECTDIAL__call_from);
        callFrom.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_incomingcall, 0, 0, 0);

        // The two ring paints get the incoming-call colours, and the drawable is redrawn after
        // each change.
        avatarDrawable.firstRingPaint.setColor(requireContext().getColor(R.color.colorIncomingCallFirstRing));
        avatarDrawable.invalidateSelf();

        avatarDrawable.secondRingPaint.setColor(requireContext().getColor(R.color.colorIncomingCallSecondRing));
        avatarDrawable.invalidateSelf();
    }

    @Override
    public void onAttach(Context context) {
        Logger.debug(TAG, "onAttach");
        super.onAttach(context);
        callListener = ((DirectCallScreenListener) context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Scoped to the fragment, so turnOffMic and turnOffCamera outlive rotation and are
        // restored into the switches below.
        callViewModel = new ViewModelProvider(this).get(IncomingCallViewModel.class);
        Logger.debug("IncomingCallViewModel", "onIncomingCallScreenCreated");
        callViewModel.callModel.setScreenVisible(true);

        Logger.debug(TAG, "setupView");
        // The switches are set from the view model before their listeners are attached; from then
        // on, each toggle writes straight back to the view model.
        micCheckbox.setChecked(callViewModel.turnOffMic);
        cameraCheckbox.setChecked(callViewModel.turnOffCamera);
        micCheckbox.setOnCheckedChangeListener((btn, isChecked) -> callViewModel.turnOffMic = isChecked);
        cameraCheckbox.setOnCheckedChangeListener((btn, isChecked) -> callViewModel.turnOffCamera = isChecked);
        declineButton.setOnClickListener(new DeclineClickListener(this));
        startButton.setOnClickListener(new StartClickListener(this));
        // Tapping the audio-only placeholder, shown over the disabled camera switch, asks the view
        // model's bubble state to show.
        audioOnlyPlaceholder.setOnClickListener(view -> {
            Logger.debug("IncomingCallViewModel", "onDisabledCameraClicked");
            callViewModel.infoBubbleState.show();
        });

        // Each caller update redraws the avatar and the name; startCall later reads the current
        // value of this same LiveData for the conference id and key.
        callViewModel.callInfo.observe(getViewLifecycleOwner(), newCallerData -> {
            setCallerInfo(newCallerData.name, newCallerData.avatarUrl);
            contactNameView.setText(newCallerData.name);
        });

        callViewModel.callDeclined.observe(getViewLifecycleOwner(), event -> {
            Logger.debug(TAG, "onCallDeclined");
            stopIncomingCallScreen();
        });

        callViewModel.callStarted.observe(getViewLifecycleOwner(), event -> {
            Logger.debug(TAG, "onCallStarted");
            startCall();
        });

        // Only a false value has an effect, through handleConnectivityError; a true value leaves
        // the error message and the dots as they are.
        callViewModel.isConnected.observe(getViewLifecycleOwner(), isConnected -> {
            Logger.debug(TAG, "isConnected[" + isConnected + "]");
            handleConnectivityError(isConnected);
        });

        callViewModel.errorMessageVisible.observe(getViewLifecycleOwner(), isErrorVisible -> {
            Logger.debug(TAG, "setErrorMessageVisible[" + isErrorVisible + "]");
            handleErrorMessageVisibility(isErrorVisible);
        });

        callViewModel.progressDotsVisible.observe(getViewLifecycleOwner(), isProgressVisible -> {
            Logger.debug(TAG, "setProgressDotsVisible[" + isProgressVisible + "]");
            handleProgressDotsVisibility(isProgressVisible);
        });

        callViewModel.errorExit.observe(getViewLifecycleOwner(), event -> {
            Logger.debug(TAG, "onErrorExitEvent");
            stopIncomingCallScreen();
        });

        callViewModel.cancelCall.observe(getViewLifecycleOwner(), cancelData -> {
            Logger.debug(TAG, "onCancelCallEvent");
            stopIncomingCallScreen();
        });

        callViewModel.autoAnswerTimeout.observe(getViewLifecycleOwner(), event -> {
            Logger.debug(TAG, "onAutoAnswerUpdated");
            setupAutoAnswerButton();
        });

        // A null event is ignored. Otherwise, the join is tracked as an automatic answer,
        // callModel is told, and the countdown is stopped before the call starts. The stop reads
        // autoAnswerDrawable, which only setupAutoAnswerButton creates, so it relies on an
        // autoAnswerTimeout event having come first.
        callViewModel.autoAnswer.observe(getViewLifecycleOwner(), event -> {
            Logger.debug(TAG, "startCallWithAutoAnswer");
            if (event != null) {
                analyticsTracker.trackJoinRequest(ContactCallType.IncomingCallAnswerAuto, analyticsTracker.getCurrentPortal());
                Logger.debug("IncomingCallViewModel", "onIncomingCallAutoAnswered");
                callViewModel.callModel.onAutoAnswered();
                stopAutoAnswerDrawableAnimation();
                startCall();
            }
        });

        callViewModel.audioOnly.observe(getViewLifecycleOwner(), event -> {
            Logger.debug(TAG, "Disable camera for audio only");
            onAudioOnlyEnabled();
        });

        // A non-null event shows the bubble: built once from event.text, anchored to
        // cameraCheckbox inside contentContainer, and asking the view model to hide when clicked.
        // A null event hides it.
        callViewModel.infoBubbleEvent.observe(getViewLifecycleOwner(), event -> {
            Logger.debug(TAG, "onShowInfoBubbleEvent");
            if (event != null) {
                Logger.debug(TAG, "showInfoBubble");
                if (infoBubble == null) {
                    String infoBubbleMessage = AvatarUtils.getText(requireContext(), event.text);
                    InfoBubble.Builder builder = InfoBubble.create(requireContext(), contentContainer, cameraCheckbox, infoBubbleMessage);
                    View.OnClickListener listener = view -> {
                        Logger.debug("IncomingCallViewModel", "hideInfoBubble");
                        callViewModel.infoBubbleState.hide();
                    };
                    InfoBubble bubble = builder.infoBubble;
                    bubble.onClickListener = listener;
                    infoBubble = bubble;
                }
                infoBubble.show();
            }
            else {
                hideInfoBubble();
            }
        });
    }

    private void handleConnectivityError(boolean isConnected) {
        Logger.debug(TAG, "handleConnectivityError");
        if (!isConnected) {
            Logger.debug("IncomingCallViewModel", "onErrorStateAttained");
            Logger.debug("IncomingCallViewModel", "startErrorExitTimeout");
            // Restart the timer that closes the screen after a connection error
            callViewModel.mainHandler.removeCallbacks(callViewModel.timeoutRunnable);
            callViewModel.mainHandler.postDelayed(callViewModel.timeoutRunnable, IncomingCallViewModel.DELAY_MILLIS);
            // On the main thread, setValue notifies the active visibility observers above at once,
            // so the error shows and the dots hide through the same handlers as any other change.
            callViewModel.errorMessageVisible.setValue(Boolean.TRUE);
            callViewModel.progressDotsVisible.setValue(Boolean.FALSE);
            errorMessageView.setText(R.string.MESSAGE__network_down);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the view's space, so toggling does not move the rest of the
     * layout.
     */
    private void handleErrorMessageVisibility(boolean isVisible) {
        Logger.debug(TAG, "handleErrorMessageVisibility");
        if (isVisible) {
            errorMessageView.setVisibility(View.VISIBLE);
        }
        else {
            errorMessageView.setVisibility(View.INVISIBLE);
        }
    }

    private void handleProgressDotsVisibility(boolean isVisible) {
        Logger.debug(TAG, "handleProgressDotsVisibility");
        if (isVisible) {
            loadingDotsView.setVisibility(View.VISIBLE);
        }
        else {
            loadingDotsView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Nothing in this fragment shows the camera switch as enabled again or hides the placeholder
     * once this has run.
     */
    private void onAudioOnlyEnabled() {
        Logger.debug(TAG, "onAudioOnlyEnabled");
        audioOnlyPlaceholder.setVisibility(View.VISIBLE);
        cameraCheckbox.setEnabled(false);
    }

    /**
     * Every closing path in this fragment ends here; the host decides how to close
     * (DirectCallActivity calls finish).
     */
    public final void stopIncomingCallScreen() {
        Logger.debug(TAG, "stopIncomingCallScreen");
        callListener.onStopDirectCallScreen();
    }

    /**
     * Reads callInfo's current value, so caller data must already have arrived. The camera and mic
     * flags come from the switches' view-model fields, and null is passed as the last argument.
     * The conference activity is started before this screen is closed.
     */
    public final void startCall() {
        Logger.debug(TAG, "startTheCall");
        CallerData callerData = callViewModel.callInfo.getValue();

        startActivity(ConferenceActivity.createDirectCallIntent(requireContext(), callViewModel.turnOffCamera, callViewModel.turnOffMic,
                callerData.conferenceId, callerData.conferenceKey, null));
        stopIncomingCallScreen();
    }

    private void setupAutoAnswerButton() {
        Logger.debug(TAG, "setupAutoAnswerButton");
        Logger.debug("IncomingCallViewModel", "getTimeOfAutoAnswer");
        // Time left of the 3 second auto answer countdown, never below zero
        int timeLeft = (int) (3000L - (System.currentTimeMillis() - callViewModel.autoAnswerStartTime));
        // Worked example: with autoAnswerStartTime 1200 ms ago, 3000 - 1200 = 1800 ms are left;
        // with 3500 ms ago, the result is -500, which is clamped to 0.
        int timeOfAutoAnswer = timeLeft < 0 ? 0 : timeLeft;
        float autoAnswerTextSize = requireContext().getResources().getDimension(R.dimen.auto_answer_countdown_text_size);
        float autoAnswerStrokeSize = requireContext().getResources().getDimension(R.dimen.auto_answer_countdown_stroke_size);

        autoAnswerDrawable = new AutoAnswerDrawable(timeOfAutoAnswer, Color.WHITE,
                autoAnswerTextSize, autoAnswerStrokeSize);
        // The width is the circle's diameter and the height is 0; setCompoundDrawables uses these
        // bounds as given, unlike the intrinsic-bounds variant used for the header icon.
        autoAnswerDrawable.setBounds(new Rect(0, 0, autoAnswerDrawable.radius * 2, 0));
        startButton.setCompoundDrawables(autoAnswerDrawable, null, null, null);
        startButton.setContentDescription(getString(R.string.PREFERENCES__turn_off_auto_answer));

        AutoAnswerDrawable drawable = autoAnswerDrawable;
        // Animates only when the drawable has no animator yet. The value runs linearly from
        // countdownMillis down to 0 over countdownMillis milliseconds, so 1800 falls to 0 in 1.8
        // s, and each frame is passed to updateProgress.
        if (drawable.animator == null) {
            drawable.animator = ValueAnimator.ofInt(drawable.countdownMillis, 0);
            drawable.animator.setDuration(drawable.countdownMillis);
            drawable.animator.setInterpolator(new LinearInterpolator());
            drawable.animator.addUpdateListener(animation -> drawable.updateProgress(animation));
            drawable.animator.start();
        }
    }

    /**
     * The animator is cancelled only while it runs, but the field is cleared in either case.
     */
    private void stopAutoAnswerDrawableAnimation() {
        AutoAnswerDrawable drawable = autoAnswerDrawable;
        ValueAnimator animator = drawable.animator;
        if (animator != null && animator.isRunning()) {
            drawable.animator.cancel();
        }
        drawable.animator = null;
    }

    /**
     * Dismisses without dropping the instance, so the next non-null event shows the same bubble
     * with the text it was built with.
     */
    private void hideInfoBubble() {
        Logger.debug(TAG, "hideInfoBubble");
        if (infoBubble != null) {
            infoBubble.dismiss();
        }
    }
}

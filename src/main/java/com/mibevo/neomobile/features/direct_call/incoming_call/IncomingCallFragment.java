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

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.features.direct_call.DirectCallBaseFragment;

import app.core.common.features.directcall.DirectCallScreenListener;
import app.core.common.features.directcall.incoming.AutoAnswerDrawable;
import app.core.common.features.directcall.incoming.CallerData;
import app.core.common.features.directcall.incoming.DeclineClickListener;
import app.core.common.features.directcall.incoming.IncomingCallViewModel;
import app.core.common.features.directcall.incoming.StartClickListener;
import app.core.common.ui.bubble.InfoBubble;
import app.core.common.utils.TextHelper;
import app.core.common.utils.analytics.Analytics;
import app.core.common.utils.analytics.AnalyticsEvent;
import i.d.a.a.c.k.p_2;

/**
 * Incoming call screen. It answers or declines, and closes itself through the host's
 * DirectCallScreenListener.
 */
public class IncomingCallFragment extends DirectCallBaseFragment {
    private static final String TAG = "IncomingCallFragment";

    public Button declineButton;
    public Button startButton;
    public View audioOnlyPlaceholder;
    public Analytics analyticsTracker = u.a.e.b.a(Analytics.class);
    public InfoBubble infoBubble;
    public IncomingCallViewModel callViewModel;
    public DirectCallScreenListener callListener;
    public ViewGroup contentContainer;
    public AutoAnswerDrawable autoAnswerDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        p_2.c(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.direct_call_two_btn_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        declineButton = (Button) view.findViewById(R.id.decline_conference);
        startButton = (Button) view.findViewById(R.id.start_conference);
        contentContainer = (ViewGroup) view.findViewById(R.id.content_container);
        audioOnlyPlaceholder = view.findViewById(R.id.audio_only_popup_placeholder);

        TextView callFrom = (TextView) view.findViewById(R.id.call_header);
        callFrom.setText(R.string.DIRECTDIAL__call_from);
        callFrom.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_incomingcall, 0, 0, 0);

        avatarDrawable.firstRingPaint.setColor(k2().getColor(R.color.colorIncomingCallFirstRing));
        avatarDrawable.invalidateSelf();

        avatarDrawable.secondRingPaint.setColor(k2().getColor(R.color.colorIncomingCallSecondRing));
        avatarDrawable.invalidateSelf();
    }

    @Override
    public void onAttach(Context context) {
        p_2.c(TAG, "onAttach");
        super.onAttach(context);
        // The host must implement DirectCallScreenListener, or this cast throws
        // ClassCastException. DirectCallActivity does.
        callListener = ((DirectCallScreenListener) context);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        p_2.c(TAG, "onActivityCreated");
        super.a(savedInstanceState);
        callViewModel = p_2.a(this, IncomingCallViewModel.class);
        p_2.c("IncomingCallViewModel", "onIncomingCallScreenCreated");
        callViewModel.incomingCallController.setScreenVisible(true);

        p_2.c(TAG, "setupView");
        // Checked states are set before the listeners are attached, so the first values come from
        // the view model and are not written back into it.
        micCheckbox.setChecked(callViewModel.turnOffMic);
        cameraCheckbox.setChecked(callViewModel.turnOffCamera);
        micCheckbox.setOnCheckedChangeListener((btn, isChecked) -> callViewModel.turnOffMic = isChecked);
        cameraCheckbox.setOnCheckedChangeListener((btn, isChecked) -> callViewModel.turnOffCamera = isChecked);
        declineButton.setOnClickListener(new DeclineClickListener(this));
        startButton.setOnClickListener(new StartClickListener(this));
        // The placeholder only shows in audio only mode. A tap goes through infoBubbleState, not
        // straight to the bubble.
        audioOnlyPlaceholder.setOnClickListener(view -> {
            p_2.c("IncomingCallViewModel", "onDisabledCameraClicked");
            callViewModel.infoBubbleState.show();
        });

        callViewModel.callerData.a(n2(), newCallerData -> {
            setCallerInfo(newCallerData.name, newCallerData.avatarUrl);
            contactNameView.setText(newCallerData.name);
        });

        callViewModel.callDeclined.a(n2(), event -> {
            p_2.c(TAG, "onCallDeclined");
            stopIncomingCallScreen();
        });

        callViewModel.callStarted.a(n2(), event -> {
            p_2.c(TAG, "onCallStarted");
            startCall();
        });

        callViewModel.isConnected.a(n2(), isConnected -> {
            p_2.c(TAG, "isConnected[" + isConnected + "]");
            handleConnectivityError(isConnected);
        });

        callViewModel.errorMessageVisible.a(n2(), isErrorVisible -> {
            p_2.c(TAG, "setErrorMessageVisible[" + isErrorVisible + "]");
            handleErrorMessageVisibility(isErrorVisible);
        });

        callViewModel.progressDotsVisible.a(n2(), isProgressVisible -> {
            p_2.c(TAG, "setProgressDotsVisible[" + isProgressVisible + "]");
            handleProgressDotsVisibility(isProgressVisible);
        });

        callViewModel.errorExit.a(n2(), event -> {
            p_2.c(TAG, "onErrorExitEvent");
            stopIncomingCallScreen();
        });

        callViewModel.cancelCall.a(n2(), cancelData -> {
            p_2.c(TAG, "onCancelCallEvent");
            stopIncomingCallScreen();
        });

        callViewModel.autoAnswerUpdated.a(n2(), event -> {
            p_2.c(TAG, "onAutoAnswerUpdated");
            setupAutoAnswerButton();
        });

        callViewModel.autoAnswer.a(n2(), event -> {
            p_2.c(TAG, "startCallWithAutoAnswer");
            // A null event is ignored. Otherwise the countdown animation stops before the call
            // starts and the screen closes.
            if (event != null) {
                analyticsTracker.track(AnalyticsEvent.IncomingCallAnswerAuto);
                p_2.c("IncomingCallViewModel", "onIncomingCallAutoAnswered");
                callViewModel.incomingCallController.onAutoAnswered();
                stopAutoAnswerDrawableAnimation();
                startCall();
            }
        });

        callViewModel.audioOnly.a(n2(), event -> {
            p_2.c(TAG, "Disable camera for audio only");
            onAudioOnlyEnabled();
        });

        callViewModel.infoBubbleEvent.a(n2(), event -> {
            p_2.c(TAG, "onShowInfoBubbleEvent");
            if (event != null) {
                p_2.c(TAG, "showInfoBubble");
                // The bubble is built once and reused, so later events keep the first message.
                if (infoBubble == null) {
                    String infoBubbleMessage = TextHelper.getLocalizedText(e2(), event.message);
                    InfoBubble.Builder builder = InfoBubble.create(b2(), contentContainer, cameraCheckbox, infoBubbleMessage);
                    View.OnClickListener listener = view -> {
                        p_2.c("IncomingCallViewModel", "hideInfoBubble");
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

    /**
     * Only a lost connection is handled. Getting the connection back changes nothing here.
     */
    private void handleConnectivityError(boolean isConnected) {
        p_2.c(TAG, "handleConnectivityError");
        if (!isConnected) {
            p_2.c("IncomingCallViewModel", "onErrorStateAttained");
            p_2.c("IncomingCallViewModel", "startErrorExitTimeout");
            // Restart the timer that closes the screen after a connection error
            callViewModel.handler.removeCallbacks(callViewModel.errorExitRunnable);
            callViewModel.handler.postDelayed(callViewModel.errorExitRunnable, IncomingCallViewModel.ERROR_EXIT_TIMEOUT);
            // The error message and the progress dots are switched as a pair, so only one of them
            // shows.
            callViewModel.errorMessageVisible.b(Boolean.TRUE);
            callViewModel.progressDotsVisible.b(Boolean.FALSE);
            errorMessageView.setText(R.string.MESSAGE__network_down);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout from shifting when the message toggles.
     */
    private void handleErrorMessageVisibility(boolean isVisible) {
        p_2.c(TAG, "handleErrorMessageVisibility");
        if (isVisible) {
            errorMessageView.setVisibility(View.VISIBLE);
        }
        else {
            errorMessageView.setVisibility(View.INVISIBLE);
        }
    }

    private void handleProgressDotsVisibility(boolean isVisible) {
        p_2.c(TAG, "handleProgressDotsVisibility");
        if (isVisible) {
            loadingDotsView.setVisibility(View.VISIBLE);
        }
        else {
            loadingDotsView.setVisibility(View.INVISIBLE);
        }
    }

    private void onAudioOnlyEnabled() {
        p_2.c(TAG, "onAudioOnlyEnabled");
        audioOnlyPlaceholder.setVisibility(View.VISIBLE);
        cameraCheckbox.setEnabled(false);
    }

    public final void stopIncomingCallScreen() {
        p_2.c(TAG, "stopIncomingCallScreen");
        callListener.onStopDirectCallScreen();
    }

    /**
     * The camera and mic choices go to ConferenceActivity as they stand in the view model. This
     * screen closes after the start.
     */
    public final void startCall() {
        p_2.c(TAG, "startTheCall");
        CallerData callerData = callViewModel.callerData.a();

        b(ConferenceActivity.createDirectCallIntent(b2(), callViewModel.turnOffCamera, callViewModel.turnOffMic,
                callerData.conferenceId, callerData.conferenceKey, null));
        stopIncomingCallScreen();
    }

    private void setupAutoAnswerButton() {
        p_2.c(TAG, "setupAutoAnswerButton");
        p_2.c("IncomingCallViewModel", "getTimeOfAutoAnswer");
        // Time left of the 3 second auto answer countdown, never below zero
        int timeLeft = (int) (3000L - (System.currentTimeMillis() - callViewModel.autoAnswerStartTime));
        int timeOfAutoAnswer = timeLeft < 0 ? 0 : timeLeft;
        float autoAnswerTextSize = e2().getResources().getDimension(R.dimen.auto_answer_countdown_text_size);
        float autoAnswerStrokeSize = e2().getResources().getDimension(R.dimen.auto_answer_countdown_stroke_size);

        autoAnswerDrawable = new AutoAnswerDrawable(timeOfAutoAnswer, Color.WHITE,
                autoAnswerTextSize, autoAnswerStrokeSize);
        // Width is the diameter and height is 0, so the drawable takes only horizontal room beside
        // the text.
        autoAnswerDrawable.setBounds(new Rect(0, 0, autoAnswerDrawable.radius * 2, 0));
        startButton.setCompoundDrawables(autoAnswerDrawable, null, null, null);
        startButton.setContentDescription(f(R.string.PREFERENCES__turn_off_auto_answer));

        AutoAnswerDrawable drawable = autoAnswerDrawable;
        if (drawable.animator == null) {
            // Counts linearly from countdownMillis to 0 over countdownMillis ms, so each value is
            // the time left. For example, 1800 reaches 0 after 1800 ms.
            drawable.animator = ValueAnimator.ofInt(drawable.countdownMillis, 0);
            drawable.animator.setDuration(drawable.countdownMillis);
            drawable.animator.setInterpolator(new LinearInterpolator());
            drawable.animator.addUpdateListener(animation -> drawable.updateProgress(animation));
            drawable.animator.start();
        }
    }

    /**
     * autoAnswerDrawable must already be set by setupAutoAnswerButton. Clearing animator lets a
     * later setup start a new one.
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
     * Dismissing keeps the reference, so the next event shows the same bubble again.
     */
    private void hideInfoBubble() {
        p_2.c(TAG, "hideInfoBubble");
        if (infoBubble != null) {
            infoBubble.dismiss();
        }
    }
}

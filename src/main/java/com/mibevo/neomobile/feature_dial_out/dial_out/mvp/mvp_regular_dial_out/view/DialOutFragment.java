/*
 * Acts as the passive screen for dialing out to a number: it forwards typing, button clicks, the
 * Enter key and the mic and camera switch toggles to a DialOutPresenter, and exposes methods the
 * presenter calls back to change controls, show errors or progress, and start the conference. The
 * presenter is kept in PresenterStorage under the key "DialOutFragment", so a recreated fragment
 * picks up the same presenter in onAttach. The view and the text watcher are attached in onResume
 * and detached in onPause, so the presenter only drives this view while it is resumed. The
 * presenter is destroyed and dropped from storage in onDestroy only when the fragment is being
 * removed or the host reports it is closing. A conference launched from here returns through
 * onActivityResult with request code 1.
 */
package com.mibevo.neomobile.feature_dial_out.dial_out.mvp.mvp_regular_dial_out.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.ConferenceActivity;

import com.mibevo.neomobile.infrastructure.PresenterStorage;
import base.mobile.app.conference.ConferenceModel.ConferenceType;
import app.client.base.endpoints.legacy.model.ContactDetailHost;
import base.mobile.app.dialout.screen.mvp.regular.presenter.DialOutPresenter;
import base.mobile.app.dialout.screen.mvp.regular.presenter.DialOutPresenterImpl;
import base.mobile.app.dialout.screen.mvp.regular.view.DialOutView;
import app.mobile.core.ui.bubble.InfoBubble;
import app.client.core.widget.bubble.InfoBubbleRequest;
import app.mobile.common.util.AvatarUtils;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;

public class DialOutFragment extends Fragment implements DialOutView, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "DialOutFragment";

    /**
     * Shared through PresenterStorage, so it can outlive this fragment instance and carry its
     * state into the next one.
     */
    public DialOutPresenter mPresenter;
    public ContactDetailHost mListener;

    public EditText mNumberEdit;
    public TextView mFormatErrorText;
    public Button mCallButton;
    public View mClearButton;
    public SwitchMaterial mCameraSwitch;
    public SwitchMaterial mMicSwitch;

    public TextView mConnectionText;
    public View mLoadingView;

    public ViewGroup mContentContainer;
    public View mAudioOnlyPlaceholder;
    public InfoBubble mInfoBubble;

    /**
     * Fetched from the ServiceLocator when the fragment object is constructed, before onAttach
     * runs.
     */
    public AnalyticsTracker mScreenTracker = ServiceLocator.get(AnalyticsTracker.class);
    public View m_root_view;

    @Override
    public void onAttach(Context context) {
        Logger.log("DialOutFragment", "onAttach");
        super.onAttach(context);
        // The presenter is looked up before the host cast below, so it already exists if that cast
        // throws.
        initPresenter();
        // Throws ClassCastException if the host context does not implement ContactDetailHost.
        mListener = (ContactDetailHost)context;
    }

    private void initPresenter() {
        Logger.log("DialOutFragment", "initPresenter");
        PresenterStorage presenterPool = PresenterStorage.getInstance(getContext());
        mPresenter = (DialOutPresenter) presenterPool.get("DialOutFragment");
        Logger.log("DialOutFragment", new StringBuilder("initPresenter, mPresenter[").append(mPresenter).append("]").toString());
        // Null on first use, or after onDestroy has removed the entry; then a fresh presenter is
        // created and stored for later instances.
        if (mPresenter == null) {
            mPresenter = new DialOutPresenterImpl();
            presenterPool.put("DialOutFragment", mPresenter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle exist_bundle) {
        Logger.log("DialOutFragment", "onCreateView, bundle[" + exist_bundle + "]");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        m_root_view = inflater.inflate(R.layout.fragment_dial_out, container, false);

        // Must run before setupListeners, which sets listeners on the views these lookups assign.
        initializeViews();
        setupListeners();

        return m_root_view;
    }

    private void initializeViews() {
        Logger.log("DialOutFragment", "initializeViews");
        mContentContainer = m_root_view.findViewById(R.id.view_content_container);
        mCallButton = m_root_view.findViewById(R.id.dial_out_call_button);
        mNumberEdit = m_root_view.findViewById(R.id.dial_out_participant_contact_edit);
        mFormatErrorText = m_root_view.findViewById(R.id.dial_out_format_error_hint);
        mConnectionText = m_root_view.findViewById(R.id.connection_establishing_text);
        mLoadingView = m_root_view.findViewById(R.id.loadingView);
        mClearButton = m_root_view.findViewById(R.id.dial_out_x_button);
        mCameraSwitch = m_root_view.findViewById(R.id.dial_out_camera);
        mMicSwitch = m_root_view.findViewById(R.id.dial_out_mic);
        mAudioOnlyPlaceholder = m_root_view.findViewById(R.id.audio_only_popup_placeholder);
    }

    private void setupListeners() {
        Logger.log("DialOutFragment", "setupListeners");
        mCallButton.setOnClickListener(v -> {
            Logger.log(TAG, "callButtonClicked");
            mPresenter.onCallButtonClicked();
        });
        mAudioOnlyPlaceholder.setOnClickListener(v -> mPresenter.onAudioOnlyPlaceholderClicked());
        mClearButton.setOnClickListener(v -> mPresenter.onClearButtonClicked());
        // Both switches share this fragment as their listener; onCheckedChanged tells them apart
        // by view id.
        mCameraSwitch.setOnCheckedChangeListener(this);
        mMicSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        Logger.log(TAG, "onResume");
        super.onResume();
        mScreenTracker.trackScreen(ScreenName.Dialout);
        // Because the watcher is added here and removed in onPause, only edits made while the
        // fragment is resumed reach the presenter.
        mNumberEdit.addTextChangedListener(mNumberWatcher);
        // Attached after the watcher so that any state the presenter pushes right away meets a
        // fully wired view.
        mPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(TAG, new StringBuilder("onPause, isRemoving ").append(isRemoving()).append(", isClosing ").append(mListener.isClosing()).toString());
        mNumberEdit.removeTextChangedListener(mNumberWatcher);
        // After this the presenter must not call view methods until the next onResume.
        mPresenter.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On a configuration change neither condition holds, so the presenter stays in storage and
        // the next instance reuses it; only a real removal or a closing host tears it down.
        if (isRemoving() || mListener.isClosing()) {
            mPresenter.destroy();
            PresenterStorage presenterPool = PresenterStorage.getInstance(getContext());
            presenterPool.remove("DialOutFragment");
        }
    }

    @Override
    public void enableClearButton() {
        mClearButton.setEnabled(true);
    }

    @Override
    public void disableClearButton() {
        mClearButton.setEnabled(false);
    }

    @Override
    public void updateClearButtonState() {
        Logger.log("DialOutFragment", new StringBuilder("updateClearEditButtonState, mNumberEditText.getText[").append(mNumberEdit.getText()).append("]").toString());
        // INVISIBLE rather than GONE keeps the button's layout space, so the edit field does not
        // shift as text appears or disappears.
        if (TextUtils.isEmpty(mNumberEdit.getText())) {
            mClearButton.setVisibility(View.INVISIBLE);
        } else {
            mClearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearNumberEdit() {
        Logger.log("DialOutFragment", "clearNumberEdit");
        String EMPTY = "";
        mNumberEdit.setText(EMPTY);
    }

    @Override
    public void enableCallButton() {
        Logger.log(TAG, "enableCallButton");
        // Enable and disable set the same background and label and differ only in the enabled
        // flag, so either one also undoes setCallButtonPending.
        mCallButton.setBackgroundResource(R.drawable.btn_round_join_loggedin);
        mCallButton.setText(R.string.CALLINITIATION__call);
        mCallButton.setEnabled(true);
    }

    @Override
    public void disableCallButton() {
        Logger.log(TAG, "disableCallButton");
        mCallButton.setBackgroundResource(R.drawable.btn_round_join_loggedin);
        mCallButton.setText(R.string.CALLINITIATION__call);
        mCallButton.setEnabled(false);
    }

    @Override
    public void setCallButtonPending() {
        Logger.log(TAG, "setCallButtonPending");
        // The pending state relabels the button as cancel and keeps it enabled, so the next tap
        // still reaches onCallButtonClicked.
        mCallButton.setBackgroundResource(R.drawable.dial_out_call_button_background_pending);
        mCallButton.setText(R.string.GENERIC__cancel);
        mCallButton.setEnabled(true);
    }

    @Override
    public void enableNumberEdit() {
        mNumberEdit.setEnabled(true);
    }

    @Override
    public void disableNumberEdit() {
        mNumberEdit.setEnabled(false);
    }

    @Override
    public void showIncorrectFormatTip() {
        Logger.log(TAG, "showIncorrectDialOutFormatTip");
        mFormatErrorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideIncorrectFormatTip() {
        Logger.log(TAG, "hideIncorrectDialOutFormatTip");
        mFormatErrorText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValidNumberColor() {
        Logger.log(TAG, "setValidNumberColor");
        mNumberEdit.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
    }

    @Override
    public void setInvalidNumberColor() {
        Logger.log(TAG, "setInvalidNumberColor");
        mNumberEdit.setTextColor(getResources().getColor(R.color.colorErrorGeneral));
    }

    @Override
    public void enableEnterButton() {
        Logger.log(TAG, "setEnterButtonEnabled");
        mNumberEdit.setOnEditorActionListener((v, actionId, event) -> {
            // && binds tighter than ||, so this is true for a non-null event carrying Enter, or
            // for the IME "done" action; returning false leaves the editor's default handling in
            // place.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.onEnterPressed();
            }
            return false;
        });
    }

    @Override
    public void setEnterButtonDisabled() {
        Logger.log(TAG, "setEnterButtonDisabled");
        // A null listener removes the handler, so Enter and "done" no longer reach the presenter.
        mNumberEdit.setOnEditorActionListener(null);
    }

    @Override
    public void showConnectionInProgress() {
        Logger.log(TAG, "showConnectionInProgressView");
        mConnectionText.setVisibility(View.VISIBLE);
        mConnectionText.setText(R.string.CALLINITIATION__establishingConnection);
        // The same text view shows both progress and errors; its text and color tell which one is
        // showing.
        mConnectionText.setTextColor(getResources().getColor(R.color.colorGrey600));
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionInProgress() {
        Logger.log(TAG, "hideConnectionInProgressView");
        mConnectionText.setVisibility(View.INVISIBLE);
        // Hides the loading view as well, which showConnectionError never shows.
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showConnectionError() {
        Logger.log(TAG, "showConnectionErrorView");
        mConnectionText.setVisibility(View.VISIBLE);
        mConnectionText.setText(R.string.DIALOUT__connection_error);
        mConnectionText.setTextColor(getResources().getColor(R.color.colorErrorGeneral));
    }

    @Override
    public void hideConnectionError() {
        Logger.log(TAG, "hideConnectionErrorView");
        mConnectionText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setMicChecked(boolean isEnabled) {
        // setChecked fires onCheckedChanged when the state actually changes, so the presenter also
        // receives onMicCheckedChanged for this call.
        mMicSwitch.setChecked(isEnabled);
    }

    @Override
    public void setCameraChecked(boolean isEnabled) {
        mCameraSwitch.setChecked(isEnabled);
    }

    @Override
    public void disableCamera() {
        Logger.log(TAG, "disabledCamera");
        // The placeholder becomes visible and, through its click listener, forwards taps to
        // onAudioOnlyPlaceholderClicked while the camera switch stays disabled.
        mAudioOnlyPlaceholder.setVisibility(View.VISIBLE);
        mCameraSwitch.setEnabled(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatch is by view id; any other button id is ignored.
        switch (buttonView.getId()) {
            case R.id.dial_out_camera:
                mPresenter.onCameraCheckedChanged(isChecked);
                break;
            case R.id.dial_out_mic:
                mPresenter.onMicCheckedChanged(isChecked);
                break;
        }
    }

    @Override
    public void onDialOutRejected() {
        mListener.onDialOutRejected();
    }

    @Override
    public void startConference(String key) {
        Logger.log(TAG, "startConference, roomId[" + key + "]");
        // Mic and camera states are read from the switches at the moment of the call, not from the
        // presenter.
        Intent i = ConferenceActivity.createIntent(getActivity(), mMicSwitch.isChecked(), mCameraSwitch.isChecked(), key, null);
        i.putExtra("EXTRAS_CONFERENCE_TYPE", ConferenceType.DIAL_OUT_CALL);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(i, 1);
    }

    @Override
    public void notifyCallResumed() {
        mListener.onCallResumed();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any result for request 1 reports that the conference has finished; result code 4 also
        // triggers onConferenceErrorResult, after onConferenceFinished.
        if (requestCode == 1) {
            mPresenter.onConferenceFinished();
            if (resultCode == 4) {
                mPresenter.onConferenceErrorResult();
            }
        }
    }

    @Override
    public void showInfoBubble(InfoBubbleRequest request) {
        Logger.log(TAG, "showInfoBubble");
        // The bubble is built only once; later calls reuse it, so the initials come from the first
        // request's content and later requests' content is not read.
        if (null == mInfoBubble) {
            String initials = AvatarUtils.getInitials(getContext(), request.content);
            // The bubble is built against the content container and the camera switch.
            InfoBubble.InfoBubbleBuilder builder = InfoBubble.builder(getActivity(), mContentContainer, mCameraSwitch, initials);
            View.OnClickListener infoBubbleClickAction;
            infoBubbleClickAction = v -> mPresenter.onInfoBubbleClicked();
            // The builder holds the bubble it configures; the click action is set on it directly.
            InfoBubble infoBubble = builder.bubble;
            // The click listener is set directly on the builder's bubble, so taps reach
            // onInfoBubbleClicked.
            infoBubble.clickListener = infoBubbleClickAction;
            mInfoBubble = infoBubble;
        }
        mInfoBubble.show();
    }

    @Override
    public void hideInfoBubble() {
        Logger.log(TAG, "hideInfoBubble");
        // Does nothing if showInfoBubble was never called.
        if (null != mInfoBubble) {
            mInfoBubble.hide();
        }
    }

    public final TextWatcher mNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            Logger.log(TAG, "numberChanged to [" + s + "]");
            // s holds the whole current text, not just the changed part, so the presenter always
            // sees the full number.
            mPresenter.onNumberChanged(s);
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    };

}

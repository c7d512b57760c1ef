/*
 * The dial-out screen's widgets as its presenter drives them. Most of these methods are called
 * from DialOutPresenterImpl's render on every state change. The rest answer single events, such as
 * showing or hiding the info bubble.
 */
package base.mobile.app.dialout.screen.mvp.regular.view;

import app.client.core.widget.bubble.InfoBubbleRequest;

/**
 * The dial-out screen as its presenter drives it.
 */
public interface DialOutView {
    void enableClearButton();

    void disableClearButton();

    /**
     * Called after every number change and on every render.
     */
    void updateClearButtonState();

    void clearNumberEdit();

    void enableCallButton();

    void disableCallButton();

    /**
     * Used for the Connecting state, together with disableNumberEdit and setEnterButtonDisabled.
     */
    void setCallButtonPending();

    void enableNumberEdit();

    void disableNumberEdit();

    void showIncorrectFormatTip();

    void hideIncorrectFormatTip();

    void setValidNumberColor();

    void setInvalidNumberColor();

    void enableEnterButton();

    void setEnterButtonDisabled();

    void showConnectionInProgress();

    void hideConnectionInProgress();

    void showConnectionError();

    void hideConnectionError();

    void setMicChecked(boolean isEnabled);

    void setCameraChecked(boolean isEnabled);

    void disableCamera();

    void onDialOutRejected();

    void startConference(String key);

    void notifyCallResumed();

    void showInfoBubble(InfoBubbleRequest request);

    void hideInfoBubble();
}

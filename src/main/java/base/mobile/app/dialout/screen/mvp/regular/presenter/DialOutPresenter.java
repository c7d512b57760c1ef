/*
 * Receives the dial-out screen's lifecycle and input events. DialOutPresenterImpl turns them into
 * view-model calls and renders the results back onto an attached DialOutView.
 */
package base.mobile.app.dialout.screen.mvp.regular.presenter;

import base.mobile.app.dialout.screen.mvp.regular.view.DialOutView;

/**
 * Presenter of the dial-out screen, kept across re-creation by the presenter store.
 */
public interface DialOutPresenter {
    /**
     * Only calls made between attachView and detachView reach the view.
     */
    void attachView(DialOutView view);

    void detachView();

    void destroy();

    void onNumberChanged(CharSequence number);

    void onClearButtonClicked();

    void onCallButtonClicked();

    void onEnterPressed();

    void onCameraCheckedChanged(boolean checked);

    void onMicCheckedChanged(boolean checked);

    void onAudioOnlyPlaceholderClicked();

    void onInfoBubbleClicked();

    void onConferenceFinished();

    void onConferenceErrorResult();
}

package app.client.core.dialout.legacy.details.mvp.presenter;

import app.client.core.dialout.legacy.details.mvp.view.EndpointDetailsView;

/**
 * Presenter of a legacy endpoint's details, kept across re-creation by the presenter store.
 */
public interface EndpointDetailsPresenter {
    void attachView(EndpointDetailsView view);

    void detachView();

    void destroy();

    void updateFavoriteState();

    void onFavoriteClicked();

    void onCallClicked();

    void onCameraCheckedChanged(boolean checked);

    void onMicCheckedChanged(boolean checked);

    void onAudioOnlyPopupClicked();

    void onInfoBubbleClicked();

    void onConferenceLeft();
}

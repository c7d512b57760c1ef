package app.client.core.login.guest;

import org.koin.java.KoinJavaComponent;

import app.client.base.features.tos.data.TosContent;
import app.client.core.conference.reconnect.ConnectionBannerController;
import app.client.core.model.GuestUriModel;
import app.network.NetworkState;

/**
 * Drives the rejoin screen of a guest: the no-network banner (the rejoin buttons work while
 * connected) and the portal's terms of service with the state of their two check boxes.
 */
public class GuestEnterAgainPresenter {
    public final GuestUriModel guestUriModel;
    public final ConnectionBannerController bannerController =
            new ConnectionBannerController(KoinJavaComponent.get(NetworkState.class));
    public final TosRepository tosRepository = new TosRepository();
    /** The portal's terms; null when it has none or the link turned them off. */
    public TosContent tosContent;
    public boolean termsChecked = true;
    public boolean privacyChecked = true;
    public boolean tosDialogShown;
    public GuestEnterAgainView view;

    public GuestEnterAgainPresenter(GuestUriModel guestUriModel) {
        this.guestUriModel = guestUriModel;
    }

    public void attach(GuestEnterAgainView view) {
        this.view = view;
        bannerController.attach(view);
        view.setTosButtonVisible(tosContent != null);
        if (tosDialogShown) {
            view.showTosDialog(tosContent, termsChecked, privacyChecked);
        }
    }

    public void detach() {
        bannerController.detach();
    }

    public void onTosClicked() {
        if (tosContent != null) {
            tosDialogShown = true;
            view.showTosDialog(tosContent, termsChecked, privacyChecked);
        }
    }
}

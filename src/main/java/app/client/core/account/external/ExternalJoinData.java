package app.client.core.account.external;

import app.client.core.model.GuestUriModel;

/**
 * The last join link that named a room, kept while the app goes on to join it.
 */
public class ExternalJoinData {
    private GuestUriModel guestUriModel;

    public void apply(GuestUriModel guestUriModel) {
        this.guestUriModel = guestUriModel;
    }

    public void clear() {
        guestUriModel = null;
    }

    public GuestUriModel get() {
        return guestUriModel;
    }
}

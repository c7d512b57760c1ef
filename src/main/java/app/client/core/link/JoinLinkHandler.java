package app.client.core.link;

import app.client.core.model.GuestUriModel;

/**
 * A running screen that takes over a join link opened while it shows.
 */
public interface JoinLinkHandler {
    void handleJoinLink(GuestUriModel guestUriModel);
}

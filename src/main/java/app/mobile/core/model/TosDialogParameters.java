package app.mobile.core.model;

import app.client.base.features.tos.data.PortalSession;

/**
 * What the terms-of-service dialog shows, and whether it is to be shown.
 */
public class TosDialogParameters {
    public final boolean shouldShow;
    public final String title;
    public final String text;
    public final String link;

    /** The portal's terms to show (the guest screen's dialog); null otherwise. */
    public final PortalSession portalSession;
    public final boolean mandatory;
    public final boolean changed;

    public TosDialogParameters(boolean shouldShow, String title, String text, String link) {
        this.shouldShow = shouldShow;
        this.title = title;
        this.text = text;
        this.link = link;
        this.portalSession = null;
        this.mandatory = false;
        this.changed = false;
    }

    /** Shows the portal's terms: mandatory ones must be accepted, changed ones were accepted before. */
    public TosDialogParameters(PortalSession portalSession, boolean mandatory, boolean changed) {
        this.shouldShow = true;
        this.title = null;
        this.text = null;
        this.link = portalSession.link;
        this.portalSession = portalSession;
        this.mandatory = mandatory;
        this.changed = changed;
    }

    @Override
    public String toString() {
        return "TosDialogParameters{shouldShow=" + shouldShow + ", title=" + title + ", link=" + link + "}";
    }
}

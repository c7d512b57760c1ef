/*
 * Immutable pair of flags saying whether the guest screen's settings menu shows its integrations
 * item and its terms-of-service item; toString prints both values.
 */
package app.mobile.core.login.guest.regular;

/**
 * Which optional items the guest screen's settings menu shows.
 */
public class SettingsMenuVisibility {
    public final boolean integrationsVisible;
    public final boolean tosVisible;

    public SettingsMenuVisibility(boolean integrationsVisible, boolean tosVisible) {
        this.integrationsVisible = integrationsVisible;
        this.tosVisible = tosVisible;
    }

    @Override
    public String toString() {
        return "SettingsMenuVisibility{integrationsVisible=" + integrationsVisible + ", tosVisible=" + tosVisible + "}";
    }
}

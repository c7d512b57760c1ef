package app.client.core.util.navigation;

/**
 * Leaves the SAML sign-in screen for the given screen.
 */
public interface SamlLoginNavigator {
    void navigateAndFinish(Class nextScreenClass);
}

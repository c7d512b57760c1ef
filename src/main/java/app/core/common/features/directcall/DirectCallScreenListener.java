package app.core.common.features.directcall;

/**
 * The host of a direct call screen (DirectCallActivity): closes the screen.
 */
public interface DirectCallScreenListener {
    void onStopDirectCallScreen();
}

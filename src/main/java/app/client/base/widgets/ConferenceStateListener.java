package app.client.base.widgets;

/**
 * A screen told by its host activity when a conference it started has begun.
 */
public interface ConferenceStateListener {
    void onConferenceStarted();
}

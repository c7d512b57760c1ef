package base.mobile.app.conference;

/**
 * What a started conference is, passed to the conference screen with its intent.
 */
public class ConferenceModel {

    public enum ConferenceType {
        DIAL_OUT_CALL
    }
}

package client.app.core.utils.special.body;

/**
 * A special chat message's body: the feature it is for and its encoded payload.
 */
public class SpecialMessageBody {

    public String featureName;
    public String payload;

    public SpecialMessageBody(String featureName, String payload) {
        this.featureName = featureName;
        this.payload = payload;
    }
}

package app.client.core.link;

import android.content.Intent;
import android.net.Uri;

import app.client.core.model.GuestUriModel;
import app.deeplink.DeepLinkParams;
import app.externalrequest.Destination;
import app.utils.AccessToken;
import client.app.core.guest.GuestSessionOptions;

/**
 * Reads a join link that an intent opens into a GuestUriModel, as the app reads such links
 * (DeepLinkParams): a web link (https/http), a mibevo: or vidyomobile: link, or a "join" action
 * with extras.
 */
public class GuestLinkParser {

    /** The parser for the link that the intent opens, or null when it opens none. */
    public static GuestLinkParser of(Intent intent) {
        return intent != null && (intent.getData() != null || "join".equals(intent.getAction())) ? new GuestLinkParser() : null;
    }

    /** The room the link names and the options it carries; null when it names no portal. */
    public GuestUriModel parse(Intent intent) {
        Destination.JoinRoom join = read(intent).toJoinConfig();
        if (join.getPortal().getUrl().isEmpty()) {
            return null;
        }
        AccessToken pin = join.getParsedRawParams().get("pin");
        GuestUriModel model = new GuestUriModel();
        model.roomLink = intent.getDataString();
        model.portal = join.getPortal().getUrl();
        model.host = join.getPortal().getHost();
        model.roomKey = join.getRoomKey().value;
        model.password = pin != null ? pin.value : "";
        model.displayName = join.getUserDisplayName();
        model.isDisabledTC = join.getTosDisabled();
        model.microphoneMuted = join.getMuteMicrophoneOnJoin();
        model.cameraMuted = join.getMuteCameraOnJoin();
        model.extData = join.getExtra().getExtraData();
        model.extDataType = join.getExtra().getExtraDataType();
        model.tenant = join.getVex().getTenant();
        model.sessionOptions = new GuestSessionOptions(join.getVex().isNotEmpty() ? "VEX" : "");
        // A link that brings its own token joins without the guest entering a name.
        model.isRegularToken = join.getToken().value.isEmpty();
        return model;
    }

    private static DeepLinkParams read(Intent intent) {
        String scheme = intent.getData() != null ? intent.getData().getScheme() : null;
        if ("join".equals(intent.getAction())) {
            return new DeepLinkParams.IntentExtrasParams(intent);
        } else if ("mibevo".equals(scheme)) {
            return new DeepLinkParams.UriParams(intent);
        } else if ("vidyomobile".equals(scheme)) {
            return new DeepLinkParams.UrlParams(intent);
        }
        return new DeepLinkParams.PathParams(intent.getData() != null ? intent.getData() : Uri.EMPTY, 4);
    }
}

package client.app.core.utils.special;

import android.util.Base64;
import java.nio.charset.StandardCharsets;

/**
 * Encodes the payload of special chat messages for sending (Base64 of the UTF-8 text), and decodes received ones.
 */
public class MessageEncoder {

    public String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String decode(String payload) {
        return new String(Base64.decode(payload, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}

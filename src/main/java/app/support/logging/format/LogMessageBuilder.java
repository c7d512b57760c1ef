package app.support.logging.format;

import com.mibevo.neomobile.logging.Logger;

/** Logs a message built from a text and a value, as "text" + value, under a tag. */
public final class LogMessageBuilder {

    private LogMessageBuilder() {
    }

    public static void logValue(String text, Object value, String tag) {
        Logger.debug(tag, text + value);
    }
}

package app.support.logging.format;

import com.mibevo.neomobile.logging.Logger;

import client.app.core.conference.CallStateData;
import client.app.core.conference.ErrorMessage;
import io.reactivex.Observable;

/**
 * Logs a message built from a text and a value, as "text" + value, under a tag; the old conference
 * service's forms of it (bracketed values, builders to append to), its errors and retried streams.
 */
public final class LogMessageBuilder {

    private LogMessageBuilder() {
    }

    public static void logValue(String text, Object value, String tag) {
        Logger.debug(tag, text + value);
    }

    public static void logInt(String text, int value, String tag) {
        logValue(text, value, tag);
    }

    public static void logBoolean(String text, boolean value, String tag) {
        logValue(text, value, tag);
    }

    public static void logBracketed(String prefix, boolean value, String suffix, String tag) {
        Logger.debug(tag, prefix + value + suffix);
    }

    public static void logBracketedInt(String prefix, int value, String suffix, String tag) {
        Logger.debug(tag, prefix + value + suffix);
    }

    public static void logBracketedString(String prefix, String value, String suffix, String tag) {
        Logger.debug(tag, prefix + value + suffix);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    /** Logs message under tag, and gives a builder that starts with prefix. */
    public static StringBuilder logAndBuild(String tag, String message, String prefix) {
        Logger.debug(tag, message);
        return new StringBuilder(prefix);
    }

    public static void appendAndLog(StringBuilder builder, int value, String suffix, String tag) {
        Logger.debug(tag, builder.append(value).append(suffix).toString());
    }

    public static void appendAndLogString(StringBuilder builder, String value, String suffix, String tag) {
        Logger.debug(tag, builder.append(value).append(suffix).toString());
    }

    public static void appendAndLogValue(StringBuilder builder, Object value, String tag) {
        Logger.debug(tag, builder.append(value).toString());
    }

    /** Keeps an error's title and text in the call's state. */
    public static void setError(int title, int message, CallStateData callState) {
        Logger.debug("CallState", "setError, title[" + title + "], message[" + message + "]");
        callState.setError(title, message);
    }

    /** Logs message under tag and gives the error to show. */
    public static ErrorMessage createError(String tag, String message, int title, int text) {
        Logger.debug(tag, message);
        return new ErrorMessage(title, text);
    }

    /** The stream, subscribed again up to times times when it fails. */
    public static <T> Observable<T> withRetries(Observable<T> source, long times) {
        return source.retry(times);
    }
}

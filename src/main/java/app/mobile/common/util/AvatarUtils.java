package app.mobile.common.util;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import util.StringInitialsKt;

/**
 * The old screens' text helpers: a contact's initials for its avatar, HTML text with its links,
 * and message texts read from resources.
 */
public final class AvatarUtils {

    private AvatarUtils() {
    }

    /** The uppercase first letters of at most the first two words of the name. */
    public static String getInitials(String name) {
        return name == null ? "" : StringInitialsKt.initials(name);
    }

    /** The name as it stands in place of a missing photo: its initials. */
    public static String formatName(String name) {
        return getInitials(name);
    }

    /** The text of a message resource (an info bubble's), as getString. */
    public static String getInitials(Context context, int messageId) {
        return getString(context, messageId);
    }

    /** HTML text as styled text, its links kept. */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned formatHtml(String html) {
        return fromHtml(html);
    }

    public static Spanned linkify(String html) {
        return fromHtml(html);
    }

    public static String getString(Context context, int messageId) {
        return context.getString(messageId);
    }

    public static String getText(Context context, int messageId) {
        return getString(context, messageId);
    }

    /** An info bubble's message (a string resource), as the bubble shows it: plain text. */
    public static String highlight(Context context, int messageId) {
        return getString(context, messageId);
    }
}

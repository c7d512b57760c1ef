package app.mobile.common.util;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import app.mibevo.MibevoPortal;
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

    /** The text of a message resource (an info bubble's), as getString. */
    public static String getAvatarLetters(Context context, int messageId) {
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

    /**
     * A stored user name as shown: names of one or two characters as they are, longer ones with
     * only their first and last characters, the rest masked ("alice" shows "a***e").
     */
    public static String formatUserName(String name) {
        if (name == null || name.length() <= 2) {
            return name;
        }
        StringBuilder masked = new StringBuilder().append(name.charAt(0));
        for (int i = 1; i < name.length() - 1; i++) {
            masked.append('*');
        }
        return masked.append(name.charAt(name.length() - 1)).toString();
    }

    /** A portal address reduced to its host in lower case, so two forms of one portal compare equal. */
    public static String normalizePortal(String portal) {
        return new MibevoPortal(portal.trim().toLowerCase()).getHost();
    }
}

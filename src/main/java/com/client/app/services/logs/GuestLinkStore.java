package com.client.app.services.logs;

import java.util.regex.Pattern;

/**
 * Checks a log filter typed in by the user before it is saved: space-separated entries, each a
 * level or "level@category" (as app.log.LogFilter builds them), with a level the SDK knows.
 */
public class GuestLinkStore {

    private static final Pattern ENTRY = Pattern.compile("(all|debug|info|warning|error)(@\\S+)?");

    public boolean isValid(String filter) {
        String trimmed = filter.trim();
        if (trimmed.isEmpty()) {
            return false;
        }
        for (String entry : trimmed.split("\\s+")) {
            if (!ENTRY.matcher(entry).matches()) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Produces a header of name/version pairs: pairs from the constructor set are formatted once, and
 * the store's current entries are formatted on each call and appended.
 */
package versions;

import java.util.Iterator;
import java.util.Set;

public class HeaderProvider implements HeaderSource {
    public final String headerValue;
    public final FileStore infoSource;

    public HeaderProvider(Set<VersionEntry> versionEntries, FileStore fileStore) {
        this.headerValue = formatEntries(versionEntries);
        this.infoSource = fileStore;
    }

    /**
     * Pairs are joined by single spaces with none trailing, in the set's iteration order; e.g.
     * entries a 1.0 and b 2 give "a/1.0 b/2", and an empty set gives an empty string.
     */
    public static String formatEntries(Set<VersionEntry> set) {
        StringBuilder builder = new StringBuilder();
        Iterator<VersionEntry> it = set.iterator();
        while (it.hasNext()) {
            VersionEntry next = it.next();
            builder.append(next.getName());
            builder.append('/');
            builder.append(next.getVersion());
            if (it.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override // HeaderSource
    public String getHeader() {
        // With an empty store the fixed part is returned alone, so no trailing space is added.
        if (this.infoSource.getEntries().isEmpty()) {
            return this.headerValue;
        }
        return this.headerValue + ' ' + formatEntries(this.infoSource.getEntries());
    }
}

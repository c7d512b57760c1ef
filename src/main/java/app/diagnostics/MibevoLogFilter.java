/*
 * Passes only file names with the fixed prefix and a ".log" suffix, ignoring the directory, so the
 * one stateless INSTANCE can be shared.
 */
package app.diagnostics;

import java.io.File;
import java.io.FilenameFilter;

public final class MibevoLogFilter implements FilenameFilter {
    public static final MibevoLogFilter INSTANCE = new MibevoLogFilter();

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String filename) {
        return filename.startsWith("Mibevo") && filename.endsWith(".log");
    }
}

package app.diagnostics;

import java.io.File;
import java.io.FilenameFilter;

import strings.JwtTokenUtils;

public final class MibevoLogFilter implements FilenameFilter {
    public static final MibevoLogFilter INSTANCE = new MibevoLogFilter();

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String filename) {
        return JwtTokenUtils.startsWith(filename, "Mibevo", false, 2) && JwtTokenUtils.endsWith(filename, ".log", false, 2);
    }
}

/*
 * Small static helpers for capture code: a default int array, string concatenation into a supplied
 * builder, adding two sizes to a list, and naming a capture mode.
 */
package app.kernel;

import android.util.Size;

import app.bridge.ErrorCodeMapper;

import java.util.ArrayList;

public final class CaptureHelpers {
    public static int[] createDefaultIntArray() {
        return ErrorCodeMapper.values(3);
    }

    /**
     * The text is appended to the caller's builder, so any earlier contents appear in the result.
     */
    public static String concatStrings(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static void addSizes(int width1, int height1, ArrayList sizes, int width2, int height2) {
        sizes.add(new Size(width1, height1));
        sizes.add(new Size(width2, height2));
    }

    public static String modeName(int mode) {
        // Mode 1 maps to "Regular", 2 to "CameraSnapshot" and 3 to "ShareSnapshot"; any other
        // value returns the literal string "null".
        return mode != 1 ? mode != 2 ? mode != 3 ? "null" : "ShareSnapshot" : "CameraSnapshot" : "Regular";
    }
}

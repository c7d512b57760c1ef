package app.ui.layout;

import app.bridge.ErrorCodeMapper;

public final class SizeModes {
    public static int[] newLargeIntArray() {
        return ErrorCodeMapper.values(12);
    }

    public static int[] newSmallIntArray() {
        return ErrorCodeMapper.values(3);
    }

    /**
     * Only 1, 2 and 3 have names. Any other value, 0 included, returns the text "null", not a null
     * reference.
     */
    public static String getFlexibilityToString(int value) {
        if (value == 1) {
            return "INFLEXIBLE";
        }
        if (value == 2) {
            return "FLEXIBLE_UPPER_BOUND";
        }
        if (value != 3) {
            return "null";
        }
        return "FLEXIBLE_LOWER_BOUND";
    }
}

/*
 * Supplies the mode numbers 1 to 12 or 1 to 3 as new arrays, and names the three flexibility modes
 * 1, 2 and 3.
 */
package app.ui.layout;


public final class SizeModes {
    public static int[] newLargeIntArray() {
        return values(12);
    }

    public static int[] newSmallIntArray() {
        return values(3);
    }

    public static String getFlexibilityToString(int value) {
        if (value == 1) {
            return "INFLEXIBLE";
        }
        if (value == 2) {
            return "FLEXIBLE_UPPER_BOUND";
        }
        // Any number other than 1, 2 or 3 yields the four-letter text "null", not a null
        // reference.
        if (value != 3) {
            return "null";
        }
        return "FLEXIBLE_LOWER_BOUND";
    }

    /** The values 1 to count, the numbers that the modes above stand for. */
    private static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}

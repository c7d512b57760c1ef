/*
 * Names codes 1 and 2; any other code returns the text "null".
 */
package app.state;

public final class ScopeNames {
    public static String nameOf(int value) {
        return value == 1 ? "SUPERTYPE" : value == 2 ? "COMMON" : "null";
    }
}

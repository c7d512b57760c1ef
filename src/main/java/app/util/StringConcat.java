package app.util;

/**
 * Builds strings from a fixed number of parts.
 */
public final class StringConcat {

    /**
     * Creates a builder with the given capacity and appends the four parts in order.
     */
    public static StringBuilder concat(int capacity, String a, String b, String c, String d) {
        // Capacity is only an initial size; the builder still grows if the four parts are longer.
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }
}

package i.d.a.a.c.k;

/**
 * The old screens' short log helper under its other short name (the DTMF and preferences
 * screens): the same calls as p_2.
 */
public final class p {

    private p() {
    }

    public static void c(String tag, String message) {
        p_2.c(tag, message);
    }

    public static void f(String tag, String message) {
        p_2.f(tag, message);
    }
}

package i.d.a.a.c.k;

import com.mibevo.neomobile.logging.Logger;

/**
 * The old screens' short log helper: c (debug), d (warning), e (info) and f (verbose), each with
 * a tag and a message, handed on to Logger.
 */
public final class p_2 {

    private p_2() {
    }

    public static void c(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void d(String tag, String message) {
        Logger.warn(tag, message);
    }

    public static void e(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void f(String tag, String message) {
        Logger.verbose(tag, message);
    }
}

package app.client.core.util.analytics;

/**
 * Why a sign-in failed, as analytics reports it: no connection, or a failure the library did not
 * explain.
 */
public enum LoginErrorType {
    ConnectionError("connectionError"),
    UnknownError("unknownError");

    public final String value;

    LoginErrorType(String value) {
        this.value = value;
    }
}

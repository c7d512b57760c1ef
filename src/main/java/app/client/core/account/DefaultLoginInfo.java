package app.client.core.account;

/**
 * The sign-in kept on this device as the app stores it (PrefsStore), read afresh by each instance.
 */
public class DefaultLoginInfo extends LoginInfo {
}

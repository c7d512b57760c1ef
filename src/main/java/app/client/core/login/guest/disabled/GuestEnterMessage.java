package app.client.core.login.guest.disabled;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * The guest screen's message: a text, and optionally a second one shown above it.
 */
public class GuestEnterMessage {
    @StringRes
    public final int messageResId;
    @Nullable
    @StringRes
    public final Integer secondaryMessageResId;

    public GuestEnterMessage(int messageResId, @Nullable Integer secondaryMessageResId) {
        this.messageResId = messageResId;
        this.secondaryMessageResId = secondaryMessageResId;
    }
}

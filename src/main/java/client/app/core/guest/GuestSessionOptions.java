package client.app.core.guest;

import java.io.Serializable;
import java.util.Objects;

/**
 * The kind of session a guest link opens: serverType names the server behind it ("VEX" for a
 * VEX interaction, else empty).
 */
public class GuestSessionOptions implements Serializable {
    public final String serverType;

    public GuestSessionOptions(String serverType) {
        this.serverType = serverType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GuestSessionOptions && Objects.equals(serverType, ((GuestSessionOptions) o).serverType);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(serverType);
    }

    @Override
    public String toString() {
        return "GuestSessionOptions{serverType=" + serverType + "}";
    }
}

/*
 * Builds a Transport from the given TransportSettings; implementations decide which concrete kind.
 */
package transport;

import settings.TransportSettings;

public interface TransportFactory {
    Transport create(TransportSettings settings);
}

package app.torbevik

/**
 * Checking is never sent to the server, because ConferenceStateCollector filters it out.
 */
enum class PairingState {
    Checking, //while the station status is being requested
    Paired,
    Initial,
    Unpaired,
    Undefined //when not connected or when the request fails
}

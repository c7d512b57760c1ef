package app.mibevo.media

/**
 * How a pinned participant is shown: among the others with shares pinned (ConferenceRoster), alone
 * without shares (MultiParty), or as the one other party of a placed call (PlacedCall).
 */
enum class PinType {
    ConferenceRoster,
    MultiParty,
    PlacedCall,
}

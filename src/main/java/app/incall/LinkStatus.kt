/*
 * Holds downlink and uplink quality; a link counts as good only when both are GOOD, as in DEFAULT.
 */
package app.incall

class LinkStatus(val downlink: ConnectionQuality, val uplink: ConnectionQuality) {

    companion object {
        val DEFAULT = LinkStatus(ConnectionQuality.GOOD, ConnectionQuality.GOOD)
    }

    fun isGood() = downlink == ConnectionQuality.GOOD && uplink == ConnectionQuality.GOOD
}

/*
 * Snapshot of local send statistics for the microphone and camera, held as immutable numbers that
 * default to zero and compare, hash and print by value.
 */
package app.mibevo

class LocalDevicesStats(
    val micSendNetworkBitrate: Long = 0,
    val cameraWidth: Int = 0,
    val cameraHeight: Int = 0,
    val cameraSendNetworkBitrate: Long = 0,
    val cameraFps: Int = 0,
    val cameraFpsSent: Int = 0
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalDevicesStats) return false

        if (micSendNetworkBitrate != other.micSendNetworkBitrate) return false
        if (cameraWidth != other.cameraWidth) return false
        if (cameraHeight != other.cameraHeight) return false
        if (cameraSendNetworkBitrate != other.cameraSendNetworkBitrate) return false
        if (cameraFps != other.cameraFps) return false
        if (cameraFpsSent != other.cameraFpsSent) return false
        return true
    }

    /**
     * Combines the six fields as result * 31 + next; for example with only cameraWidth 640 and
     * cameraHeight 480 set, the hash goes 0, 640, then 640 * 31 + 480 = 20320, then is multiplied
     * by 31 for each later zero field, ending at 605353120.
     */
    override fun hashCode(): Int {
        var result = micSendNetworkBitrate.hashCode()
        result = result * 31 + cameraWidth.hashCode()
        result = result * 31 + cameraHeight.hashCode()
        result = result * 31 + cameraSendNetworkBitrate.hashCode()
        result = result * 31 + cameraFps.hashCode()
        result = result * 31 + cameraFpsSent.hashCode()
        return result
    }

    override fun toString(): String {
        return "MibevoLocalDevicesStats(" +
                "micSendNetworkBitrate=${micSendNetworkBitrate}, " +
                "cameraWidth=${cameraWidth}, " +
                "cameraHeight=${cameraHeight}, " +
                "cameraSendNetworkBitrate=${cameraSendNetworkBitrate}, " +
                "cameraFps=${cameraFps}, " +
                "cameraFpsSent=${cameraFpsSent})"
    }
}

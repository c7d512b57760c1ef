package app.mibevo

/**
 * Data class for available Mibevo device resources.
 *
 * @property cpuEncode CPU available for video encoding
 * @property cpuDecode CPU available for video decoding
 * @property bandwidthSend Bandwidth available for video send
 * @property bandwidthReceive Bandwidth available for video receive
 *
 * @constructor Creates a new available resources model object
 */
data class AvailableResourcesModel(
    val cpuEncode: Int = 0,
    val cpuDecode: Int = 0,
    val bandwidthSend: Int = 0,
    val bandwidthReceive: Int = 0
) {

    /**
     * DEFAULT is not the no-argument constructor: both bandwidths are 70, while both CPU fields
     * stay 0.
     */
    companion object {
        @JvmStatic
        val DEFAULT = AvailableResourcesModel (
                bandwidthSend = 70,
                bandwidthReceive = 70)
    }
}

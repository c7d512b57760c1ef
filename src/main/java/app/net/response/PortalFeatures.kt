/*
 * Reads three feature switches from a string-keyed map; any absent key yields false, which matches
 * DEFAULT.
 */
package app.net.response

data class PortalFeatures(
    val torbeVikEnabled: Boolean = false,
    val ccEnabled: Boolean = false,
    val brEnabled: Boolean = false
) {
    companion object {
        val DEFAULT = PortalFeatures()
    }

    /**
     * Keys are case-sensitive, so for example "ccEnabled" is ignored.
     */
    constructor(map: Map<String, Boolean>) : this(
        torbeVikEnabled = map["TorbeVik"] ?: false,
        ccEnabled = map["CcEnabled"] ?: false,
        brEnabled = map["BrEnabled"] ?: false
    )
}

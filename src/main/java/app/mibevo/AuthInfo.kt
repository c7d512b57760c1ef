/*
 * Bundles a login URL, portal and login type, each with an empty default.
 */
package app.mibevo

data class AuthInfo(
    val loginUrl: String = "",
    val portal: MibevoPortal = MibevoPortal.EMPTY,
    val type: LoginType = LoginType.Default
) {
    companion object {
        val Empty = AuthInfo()
    }

    /**
     * Compares identity, so a separately built AuthInfo() with the same defaults still counts as
     * not empty.
     */
    fun isNotEmpty(): Boolean = this !== Empty

    override fun toString() = "MibevoAuthInfo(loginUrl=$loginUrl, portal=$portal, type=$type)"
}

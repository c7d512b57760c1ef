/*
 * Describes one terms request for a domain: its version, named links and whether it is already
 * accepted. With the defaults, EMPTY is an accepted request with no links.
 */
package tos

data class TosRequest(val accepted: Boolean = true, val domain: String = "", val version: String = "", val links: List<Link> = emptyList()) {
    companion object {
        val EMPTY: TosRequest = TosRequest()
    }

    data class Link(val name: String = "", val link: String = "unknown", val version: String = "") {
        companion object {
            val DEFAULT: Link = Link()
        }
    }

    /**
     * When no link is named privacy, this returns DEFAULT, whose link is "unknown".
     */
    val privacyLink: Link
        get() = links.firstOrNull { it.name == "privacy" } ?: Link.DEFAULT

    val termsLink: Link
        get() = links.firstOrNull { it.name == "terms" } ?: Link.DEFAULT

    /**
     * EMPTY is never valid, because its version and its link list are both empty.
     */
    val isValid: Boolean
        get() = version.isNotEmpty() && links.isNotEmpty()

    /** A request whose version the user has not accepted yet. */
    val isRequired: Boolean
        get() = !accepted
}

/*
 * Holds the two search result lists, contacts and legacy endpoints; EMPTY holds neither.
 */
package app.conference.invite2

import app.mibevo.MibevoContact
import app.mibevo.MibevoRoom

data class SearchInviteResults(val contacts: List<MibevoContact>, val legacyEndpoints: List<MibevoRoom>) {
    companion object {
        val EMPTY = SearchInviteResults(emptyList(), emptyList())
    }
}

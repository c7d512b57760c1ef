/*
 * Holds the optional password for restarting a conference; EMPTY carries none.
 */
package app.mibevo

import app.utils.AccessToken

data class MibevoConferenceRestartOptions(
    val password: AccessToken? = null,
) {
    companion object {
        val EMPTY = MibevoConferenceRestartOptions()
    }
}

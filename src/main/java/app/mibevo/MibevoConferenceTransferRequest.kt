/*
 * Bundles a room's access token, id and name into one value.
 */
package app.mibevo

import app.utils.AccessToken

data class MibevoConferenceTransferRequest(val roomKey: AccessToken, val roomId: String, val roomName: String)

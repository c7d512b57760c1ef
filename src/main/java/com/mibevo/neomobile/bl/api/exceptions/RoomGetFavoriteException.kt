/*
 * Takes a user search result; only its string form survives, as the message.
 */
package com.mibevo.neomobile.bl.api.exceptions

import com.mibevo.MibevoClient.Endpoint.User

class RoomGetFavoriteException(result: User.UserSearchResult?) : MibevoSdkException(result.toString())

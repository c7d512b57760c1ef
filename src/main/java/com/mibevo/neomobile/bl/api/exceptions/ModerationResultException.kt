/*
 * Exception whose message is the moderation result's text, or "null" when absent.
 */
package com.mibevo.neomobile.bl.api.exceptions

import com.mibevo.MibevoClient.Endpoint.Room

class ModerationResultException(result: Room.RoomModerationResult?) : MibevoSdkException(result.toString())

/*
 * Exposes the nullable invite result as inviteError, its string form as message.
 */
package com.mibevo.neomobile.bl.api.exceptions

import app.mibevo.InviteResult

class RoomInviteException(val inviteError: InviteResult?) : MibevoSdkException(inviteError.toString())

/*
 * Keeps the non-null role-change result as reason, with its string form as message.
 */
package com.mibevo.neomobile.bl.api.exceptions

import app.mibevo.RoleChangeResult

class RoomRoleChangeException(val reason: RoleChangeResult) : MibevoSdkException(reason.toString())

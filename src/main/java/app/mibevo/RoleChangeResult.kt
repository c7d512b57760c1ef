/*
 * Wraps SDK role-change failure results in an app enum. Each entry adds itself to
 * RoleChangeResultMap under its SDK value when the class initializes, and MiscLocalError is the
 * default.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room

enum class RoleChangeResult(private val sdkValue: Room.RoomRequestRoleChangeResult) {
  NoResponse(Room.RoomRequestRoleChangeResult.MIBEVO_ROOMREQUESTROLECHANGERESULT_NoResponse),
  Unauthorized(Room.RoomRequestRoleChangeResult.MIBEVO_ROOMREQUESTROLECHANGERESULT_Unauthorized),
  MiscLocalError(Room.RoomRequestRoleChangeResult.MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscLocalError),
  MiscRemoteError(Room.RoomRequestRoleChangeResult.MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscRemoteError);

  init {
    RoleChangeResultMap.bySdkValue[sdkValue] = this
  }

  companion object {
    val Default = MiscLocalError
  }
}

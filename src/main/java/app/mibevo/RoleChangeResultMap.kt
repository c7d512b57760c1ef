/*
 * Reverse lookup from SDK role-change results, filled only once RoleChangeResult initializes.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Room
import java.util.EnumMap

object RoleChangeResultMap {
  val bySdkValue = EnumMap<Room.RoomRequestRoleChangeResult, RoleChangeResult>(Room.RoomRequestRoleChangeResult::class.java)
}

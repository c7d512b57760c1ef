/*
 * Holds the lookup from SDK logout reasons to LogoutReason, filled by that enum.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.User
import java.util.EnumMap

@JvmField val logoutStates = EnumMap<User.UserLogoutReason, LogoutReason>(User.UserLogoutReason::class.java)

/*
 * Reverse table from SDK UserAuthType to LoginType, filled only by LoginType's constants.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.User

import java.util.EnumMap

val byAuthType = EnumMap<User.UserAuthType, LoginType>(User.UserAuthType::class.java)

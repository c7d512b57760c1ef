/*
 * Keeps the auth-types result; the message is its string form, "null" when absent.
 */
package com.mibevo.neomobile.bl.api.exceptions

import com.mibevo.MibevoClient.Endpoint.User

class AuthGetTypesException(val result: User.UserGetAuthTypesResult?) : MibevoSdkException(result.toString())

/*
 * Carries no result and passes a null message to the base exception.
 */
package com.mibevo.neomobile.bl.api.exceptions

class UserSearchException protected constructor() : MibevoSdkException(null)

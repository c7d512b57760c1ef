/*
 * Abstract base for these SDK exceptions; the message may be null.
 */
package com.mibevo.neomobile.bl.api.exceptions

abstract class MibevoSdkException(message: String?) : Exception(message)

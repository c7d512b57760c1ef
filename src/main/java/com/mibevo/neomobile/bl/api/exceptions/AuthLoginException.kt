/*
 * Keeps the non-null login outcome, whose string form becomes the message.
 */
package com.mibevo.neomobile.bl.api.exceptions

import app.mibevo.LoginOutcome

class AuthLoginException (val result: LoginOutcome): MibevoSdkException(result.toString())

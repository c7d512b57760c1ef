/*
 * Exposes the nullable media fail reason as mediaError; a null reason gives message "null".
 */
package com.mibevo.neomobile.bl.api.exceptions

import app.mibevo.MediaFailReason

class RoomMediaException(val mediaError: MediaFailReason?) : MibevoSdkException(mediaError.toString())

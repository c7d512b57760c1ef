/*
 * Suspending callbacks that send a screen-share image frame or bounds info.
 */
package app.mibevo.screenshare

import app.screenshare.ScreenShareArgs

interface ScreenShareHandler {

    suspend fun sendImageFrame(args: ScreenShareArgs)
    suspend fun sendBoundsInfo(args: ScreenShareArgs)
}

/*
 * Marks or unmarks the current room as a favorite through the SDK, and hands the continuation and
 * api to SetFavoriteCallback to complete.
 */
package app.mibevo.sdk

import app.callbacks.SetFavoriteCallback
import app.logging.log
import app.utils.LogLevel2
import kotlin.coroutines.Continuation

internal class SetFavoriteAction(
    private val api: SdkRoomApi,
    private val favorite: Boolean,
) : (Continuation<Unit>) -> Unit {
    override fun invoke(continuation: Continuation<Unit>) {
        SdkRoomApi.log(LogLevel2.Debug, "setFavorite: isFavorite = $favorite, id = ${api.roomId}")

        val callback = SetFavoriteCallback(continuation, api, 5)
        api.room.setFavorite(favorite, callback)
    }
}

/*
 * Shares one AudioCentral among holders identified by tokens: obtain adds the token and creates
 * the instance from the application context on first use, and release tears it down once the last
 * token is removed.
 */
package com.mibevo.lmi.audio

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
@PublishedApi
internal object AudioCentralManager {
    private val tokens = ArrayList<Any>()
    private var central: AudioCentral? = null

    @PublishedApi
    internal fun obtain(context: Context, token: Any): AudioCentral {
        synchronized(tokens) {
            // Duplicate tokens are stored twice and need as many releases.
            tokens.add(token)

            if (central == null) {
                central = AudioCentral(context.applicationContext)
            }

            return central!!
        }
    }

    @PublishedApi
    internal fun release(token: Any) {
        synchronized(tokens) {
            if (tokens.remove(token) && tokens.isEmpty()) {
                central?.release()
                central = null
            }
        }
    }
}

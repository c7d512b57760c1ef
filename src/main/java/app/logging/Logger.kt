package app.logging

import android.util.Log
import app.utils.LogLevel2
import app.utils.LogTagged
import com.mibevo.MibevoClient.Endpoint.Endpoint

/**
 * The app's one logger: writes each message to android.util.Log under the caller's tag.
 */
object Logger2 {
    /** The SDK endpoint that MibevoCentral hands on once it is created. */
    @JvmStatic
    var endpoint: Endpoint? = null

    @JvmStatic
    fun log(tagged: LogTagged, level: LogLevel2, message: String) {
        log(tagged.logTag, level, message)
    }

    @JvmStatic
    fun log(tag: String, level: LogLevel2, message: String) {
        Log.println(level.getAndroidLogLevel(), tag, message)
    }

    /** Logs a named state event with its value, as "event: value". */
    @JvmStatic
    fun logEvent(tag: String, event: String, value: String) {
        log(tag, LogLevel2.Info, "$event: $value")
    }
}

fun log(tagged: LogTagged, level: LogLevel2, message: String) = Logger2.log(tagged, level, message)

fun log(tag: String, level: LogLevel2, message: String) = Logger2.log(tag, level, message)

@JvmName("logAs")
fun LogTagged.log(level: LogLevel2, message: String) = Logger2.log(this, level, message)

/*
 * Pairs each app log level with the matching android.util.Log priority and the SDK's client log
 * level, so one value can drive both Logcat output and SDK logging.
 */
package app.utils

import android.util.Log
import com.mibevo.MibevoClient.Endpoint.Endpoint

enum class LogLevel2(private val androidLogLevel: Int, private val sdkLogLevel: Endpoint.ClientAppLogLevel) {
    Debug(Log.DEBUG, Endpoint.ClientAppLogLevel.MIBEVO_CLIENTAPPLOGLEVEL_Debug),
    Warning(Log.WARN, Endpoint.ClientAppLogLevel.MIBEVO_CLIENTAPPLOGLEVEL_Warning),
    Info(Log.INFO, Endpoint.ClientAppLogLevel.MIBEVO_CLIENTAPPLOGLEVEL_Info),
    Error(Log.ERROR, Endpoint.ClientAppLogLevel.MIBEVO_CLIENTAPPLOGLEVEL_Error);
    fun getAndroidLogLevel(): Int = androidLogLevel
    fun getSdkLogLevel(): Endpoint.ClientAppLogLevel = sdkLogLevel
}

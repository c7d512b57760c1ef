/*
 * Reports whether the device looks rooted. It tries three checks in order and returns true at the
 * first hit: build tags containing test-keys, then any path in a fixed list of su and Superuser
 * locations existing, then a which su command printing output.
 */
package app.utils

import android.os.Build
import java.io.File

object DeviceRootCheck {
    suspend fun checkDeviceRooted(): Boolean {
        // Check for test keys
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true
        }

        // Check for su binaries and the Superuser apk
        val fileExists = arrayOf(
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
        )
        for (path in fileExists) {
            // A path that throws on access counts as absent instead of aborting the scan.
            if (try { File(path).exists() } catch (e: Exception) { false }) {
                return true
            }
        }

        // Check whether "which su" prints anything
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            // Reads only the first byte, since any output at all means su was found.
            process.inputStream.read() != -1
        } catch (t: Throwable) {
            // Any failure to start or read the command yields false.
            false
        } finally {
            process?.destroy()
        }
    }
}

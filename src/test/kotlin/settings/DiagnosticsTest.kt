/*
 * Starts Share logs from Settings and checks what the app hands out: a chooser that wraps an
 * ACTION_SEND_MULTIPLE intent whose single stream URI has the app's FileProvider authority. The
 * test reads that URI back through the content resolver as a zip and requires an entry named
 * MibevoConnectAndroid.log.
 */
package settings

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppHarness
import java.util.zip.ZipInputStream

/**
 * Settings -> Diagnostics zips the app's logs and offers the archive to share through the
 * manifest's FileProvider.
 */
@RunWith(RobolectricTestRunner::class)
class DiagnosticsTest {

    @Test
    fun diagnosticsShareTheZippedLogs() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
        val row = AppHarness.openSettings(activity).fourthLayout
        AppHarness.assertShown(row, "Share logs")
        row.performClick()
        // The chooser starts asynchronously, so this polls; peek leaves the recorded intent for
        // the next line to take.
        AppHarness.runUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        val uri = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.single()
        assertEquals("com.mibevo.neomobile.fileprovider", uri.authority)
        // generateSequence stops at the first null nextEntry, so names holds every entry in
        // archive order, and use closes the stream.
        val names = ZipInputStream(activity.contentResolver.openInputStream(uri)).use { zip ->
            generateSequence { zip.nextEntry }.map { it.name }.toList()
        }
        // The list of names is the failure message, so a failure shows what the archive held.
        assertTrue(names.toString(), "MibevoConnectAndroid.log" in names)
    }
}

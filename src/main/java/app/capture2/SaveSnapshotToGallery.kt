/*
 * Writes the referenced bitmap as a full-quality PNG into a DCIM/MibevoConnect-Snapshot folder,
 * through a MediaStore row on Android Q and later, or as a plain file plus a media scan before
 * that. Either path removes the partial entry and throws if compression fails.
 */
package app.capture2

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

internal class SaveSnapshotToGallery(
    private val openScope: SnapshotManager,
    private val filename: String,
    private val bitmap: Ref.ObjectRef<Bitmap?>
) {
    fun save() {
        val context: Context = openScope.context
        val filename = filename
        // Throws NullPointerException if no bitmap was stored in the reference before save.
        val bmp: Bitmap = bitmap.element!!
        // SAVE IMAGE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/MibevoConnect-Snapshot")
            }

            // The row exists before any bytes are written, so a failed write must delete it.
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: error("content provider returned null uri")

            // This is null when no stream opens, which the check below treats as a failure.
            val result = context.contentResolver.openOutputStream(uri)?.use { fos ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }

            if (result != true) {
                context.contentResolver.delete(uri, null, null)
                throw Exception("unable to save image")
            }
        } else {
            val storeDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MibevoConnect-Snapshot")

            if (!storeDir.exists()) {
                storeDir.mkdir()
            }

            // The .png suffix is added only here; the MediaStore path passes the bare name plus a
            // MIME type.
            val file = File(storeDir, "$filename.png")

            val result = FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }

            if (!result) {
                file.delete()
                throw Exception("unable to save image")
            }

            // Registers the new file with the media index; the completion callback does nothing.
            MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null) { _, _ -> }
        }
    }
}

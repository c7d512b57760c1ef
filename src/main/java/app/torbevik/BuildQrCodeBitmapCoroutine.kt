/*
 * Extension on TorbevikManager that formats a pairing message, then encodes it as a QR bitmap off
 * the caller's thread.
 */
package app.torbevik

import android.graphics.Bitmap
import app.logging.log
import com.google.zxing.qrcode.QRCodeWriter
import app.device.model.QrCodeInfo
import app.utils.LogLevel2
import app.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds a [Bitmap] with the QR code for the message formatted from [qrCodeInfo].
 */
internal suspend fun TorbevikManager.buildQrCodeBitmap(qrCodeInfo: QrCodeInfo): Bitmap? {
    TorbevikManager.log(LogLevel2.Debug, "buildQrCodeBitmap: qrCodeInfo = $qrCodeInfo")
    val message = formatPairingMessage(qrCodeInfo)
    val encoder = QRCodeWriter()
    val size = CommonUtils.dpToRoundedPxDefault(220)
    // Only encoding moves to Dispatchers.Default, formatting and sizing run in the caller's
    // context, and encodeQrCode's value becomes the result.
    return withContext(Dispatchers.Default) {
        encodeQrCode(encoder, message, size)
    }
}

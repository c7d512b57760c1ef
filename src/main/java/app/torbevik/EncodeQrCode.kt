package app.torbevik

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** Draws [message] as a black-on-white QR code of [size] x [size] pixels; null when it can't be encoded. */
internal fun encodeQrCode(encoder: QRCodeWriter, message: String, size: Int): Bitmap? {
    val matrix = try {
        encoder.encode(message, BarcodeFormat.QR_CODE, size, size)
    } catch (e: Exception) {
        return null
    }
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}

/*
 * Encodes text with ZXing into a bit matrix, paints it into an ARGB bitmap and can draw a logo
 * over the centre.
 */
package qrcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeUtils {

    /** Draws [content] as a black-on-white QR code of the given size, with [logo] (if any) at its centre. */
    fun createQrCode(content: String, width: Int, height: Int, logo: Bitmap?): Bitmap {
        // Sets a quiet zone of one module, and UTF-8 so non-ASCII text encodes.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        // Fills the pixels row by row: index i is column i % width, row i / width; with width 300,
        // index 301 is (1, 1).
        val pixels = IntArray(width * height) { if (matrix.get(it % width, it / width)) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        if (logo != null) {
            // A bitmap built from a pixel array is immutable, so the logo is drawn onto a mutable
            // copy.
            val out = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            // The logo is scaled into the central fifth of each side: for 500 by 500, the
            // rectangle runs from 200,200 to 300,300.
            val w = width / 5
            val h = height / 5
            Canvas(out).drawBitmap(logo, null, Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null)
            return out
        }
        return bitmap
    }
}

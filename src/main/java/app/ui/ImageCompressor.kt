/*
 * Both functions first shrink the longest side to at most 500 px through scaleToFit, then
 * re-encode until the bytes fit MAX_BYTES or a floor is reached.
 */
package app.ui

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * Thumbnails for WeChat share messages, whose thumbData must stay under 128 KB. The JPEG form
 * lowers the quality step by step; the bitmap (PNG) form halves the size instead. A null bitmap
 * gives no bytes.
 */
object ImageCompressor {
    private const val MAX_BYTES = 128 * 1024

    fun toThumbJpeg(bitmap: Bitmap?): ByteArray {
        if (bitmap == null) return ByteArray(0)
        val scaled = scaleToFit(bitmap, 500)
        var quality = 100
        var bytes = encode(scaled, Bitmap.CompressFormat.JPEG, quality)
        // Quality runs 100, 90, … 10; if quality 10 is still over the limit, those bytes are
        // returned anyway.
        while (bytes.size > MAX_BYTES && quality > 10) {
            quality -= 10
            bytes = encode(scaled, Bitmap.CompressFormat.JPEG, quality)
        }
        return bytes
    }

    fun toThumbBitmap(bitmap: Bitmap?): ByteArray {
        if (bitmap == null) return ByteArray(0)
        var maxSide = 500
        var bytes = encode(scaleToFit(bitmap, maxSide), Bitmap.CompressFormat.PNG, 100)
        // PNG ignores quality, so only the size is cut: 500, 250, 125, 62, then 31, after which
        // the loop stops whatever the size.
        while (bytes.size > MAX_BYTES && maxSide > 50) {
            maxSide /= 2
            bytes = encode(scaleToFit(bitmap, maxSide), Bitmap.CompressFormat.PNG, 100)
        }
        return bytes
    }

    fun compressToThumbSmall(bitmap: Bitmap?) = toThumbJpeg(bitmap)
    fun compressToThumb(bitmap: Bitmap?) = toThumbBitmap(bitmap)

    private fun scaleToFit(bitmap: Bitmap, maxSide: Int): Bitmap {
        val longest = maxOf(bitmap.width, bitmap.height)
        // A bitmap that already fits is returned as the same object, not copied.
        if (longest <= maxSide) return bitmap
        val ratio = maxSide.toFloat() / longest
        // coerceAtLeast(1) keeps thin images valid: 1000×1 fitted to 500 would give height 0,
        // which createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt().coerceAtLeast(1), (bitmap.height * ratio).toInt().coerceAtLeast(1), true)
    }

    private fun encode(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(format, quality, out)
        return out.toByteArray()
    }
}

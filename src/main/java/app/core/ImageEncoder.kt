package app.core

import android.util.Base64
import java.io.FileInputStream
import java.io.IOException

/**
 * Reads a whole file and returns it as a JPEG data URI with Base64 content; on failure it still
 * returns the prefix followed by the text null.
 */
object ImageEncoder {

    fun encodeImageToDataUri(path: String): String {
        var encodedString: String? = null
        var stream: FileInputStream? = null
        try {
            stream = FileInputStream(path)
            val bytes = ByteArray(stream.available())
            stream.read(bytes)
            encodedString = Base64.encodeToString(bytes, Base64.NO_CLOSE)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closing runs whether or not reading succeeded, and stream is still null if opening
            // the file failed.
            try {
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return "data:image/jpeg;base64,$encodedString"
    }
}

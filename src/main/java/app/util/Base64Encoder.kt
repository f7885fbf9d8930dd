/*
 * Base64 text of the bytes on one line, without line breaks (NO_WRAP).
 */
package app.util

import android.util.Base64

object Base64Encoder {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}

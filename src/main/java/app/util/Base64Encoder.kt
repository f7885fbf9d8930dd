package app.util

import android.util.Base64

object Base64Encoder {
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)
}

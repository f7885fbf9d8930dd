package app.core

import android.util.Log

/** Debug logging under the given tag; log and d write at debug level, info at info level. */
object Log2 {
    @JvmStatic
    fun log(tag: String?, msg: String?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) = log(tag, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        Log.i(tag, msg.toString())
    }
}

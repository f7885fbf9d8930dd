/*
 * Wraps the default MMKV instance in a singleton that initializes MMKV on first access using
 * AppConfig.context, which must be set by then. Values are written according to their runtime type
 * and read back with zero or empty defaults.
 */
package app.core

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object KeyValueStore {
    val instance get() = this

    var store: MMKV? = null

    init {
        MMKV.initialize(AppConfig.context)
        store = MMKV.defaultMMKV()
    }

    fun put(key: String, obj: Any?) {

        // Values of any type not listed are ignored without error, just like null.
        when (obj) {
            is String -> store?.encode(key, obj)
            is Boolean -> store?.encode(key, obj)
            is Int -> store?.encode(key, obj)
            is Float -> store?.encode(key, obj)
            is Long -> store?.encode(key, obj)
            is Double -> store?.encode(key, obj)
            is ByteArray -> store?.encode(key, obj)
            null -> return
        }
    }

    fun remove(key: String) {
        store?.removeValueForKey(key);
    }

    fun <T : Parcelable> putParcelable(key: String, value: T?) {

        if (value == null) {
            return
        }

        store?.encode(key, value);
    }


    fun getString(key: String): String? {
        // A missing key gives an empty string; null comes back only when the store itself is null.
        return store?.decodeString(key, "")
    }


    /**
     * A missing key gives 0 rather than null.
     */
    fun getInt(key: String): Int? {
        return store?.decodeInt(key, 0)
    }

    fun <T : Parcelable> getParcelable(key: String, tClass: Class<T>): T? {
        return store?.decodeParcelable(key, tClass)
    }


}

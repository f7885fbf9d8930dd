/*
 * Holds process-wide app settings in a singleton. The Context must be assigned before any getter
 * here runs. The flags and strings are set by callers, and the package-derived values are read
 * again on each access.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

@SuppressLint("StaticFieldLeak")
object AppConfig {

    /**
     * The getter is renamed so that it does not clash on the JVM with getContext() below.
     */
    @get:JvmName("contextValue")
    lateinit var context: Context
    fun getContext() = context
    val instance get() = this
    /**
     * The setter is renamed to avoid a JVM signature clash with setInited().
     */
    @set:JvmName("initedValue")
    var inited = false
    fun setInited(inited: Boolean) { this.inited = inited }
    var token = ""


    lateinit var channelName: String
    lateinit var marketName: String

    /**
     * Read from the system settings on every access, and it can be null.
     */
    val androidId: String?
        get() = Settings.System.getString(
            context.contentResolver,
            Settings.System.ANDROID_ID
        )

    val versionCode: Int
        get() {
            // Stays 0 if the package lookup throws.
            var versionCode = 0
            try {
                val manager = context.packageManager
                val info = manager.getPackageInfo(context.packageName, 0)
                versionCode = info.versionCode
            } catch (e: Exception) {

            }
            return versionCode
        }

    val versionName: String
        get() {
            // Falls back to the fixed string when the package lookup throws.
            return try {
                val manager = context.packageManager
                val info = manager.getPackageInfo(context.packageName, 0)
                info.versionName
            } catch (e: Exception) {
                "2.0.0";
            }
        }

}

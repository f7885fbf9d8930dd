/*
 * Finds a device serial number by trying the platform API first, then system properties chosen by
 * device model through reflection, then the legacy Build field. Exceptions are caught along the
 * way, and when nothing yields a value an empty string is returned.
 */
package app.core

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils

object DeviceId {


    private const val ystModel = "YT3002";
    private const val hlModel = "HL2001";


    @get:SuppressLint("MissingPermission")
    val serialNumber: String
        get() {

            try {


                // On O and later this needs the phone-state permission; a SecurityException falls
                // through to the property lookups below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        return Build.getSerial()
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                    }
                }


                // SystemProperties is a hidden class, so its static get(String) is found by
                // reflection; invoke ignores its first argument for static methods.
                val c = Class.forName("android.os.SystemProperties")
                val get = c.getMethod("get", String::class.java)


                // For this model the serial is the 17 characters at indices 20 to 36 of
                // gsm.serial, and a value of 37 characters or fewer gives an empty string.
                if (Build.MODEL == hlModel) {
                    val sn = get.invoke(c, "gsm.serial") as String
                    return if (sn.length > 37) sn.substring(20, 37) else ""
                } else if (Build.MODEL == ystModel) {

                    return get.invoke(c, "ro.device.sn") as String

                } else if (BrandConfig.isSpecialModel) {

                    return ystSerial

                }


                return get.invoke(c, "ro.serialno") as String

            } catch (e: Exception) {

                e.printStackTrace()

                // Reached when reflection, a property cast or the brand-specific lookup throws.
                val sn = Build.SERIAL

                if (!TextUtils.isEmpty(sn)) {
                    return sn
                }

            }


            return ""
        }


    @get:Throws(IllegalArgumentException::class)
    private val ystSerial: String
        get() {
            val serial: String
            try {
                // Uses the app context's class loader, so AppConfig.context must already be set.
                val c = AppConfig.context.classLoader.loadClass("android.os.SystemProperties")
                val get = c.getMethod("get", String::class.java)
                serial =
                    get.invoke(c, String(StringBuffer("persist.sys.yst.ystsn"))) as String
            } catch (e: IllegalArgumentException) {
                // An IllegalArgumentException is rethrown while other failures return empty;
                // serialNumber's catch then falls back to Build.SERIAL.
                throw e
            } catch (e: Exception) {
                return ""
            }
            return serial
        }

}

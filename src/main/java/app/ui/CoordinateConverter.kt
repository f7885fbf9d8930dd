/*
 * convert applies the GCJ-02 offset to a WGS-84 point, and convertToBaidu then shifts a GCJ-02
 * point into BD-09. openBaiduMap hands two GCJ-02 points to Baidu Maps, which converts them
 * itself. The two conversions return their pairs in opposite orders, [lat, lng] and [lng, lat], so
 * chaining them needs the values swapped.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Conversions between the coordinate systems the app meets: GPS (WGS-84), the Chinese map datum
 * used by AMap (GCJ-02) and Baidu's (BD-09). Points outside China are returned unchanged by convert.
 */
object CoordinateConverter {
    private const val A = 6378245.0
    private const val EE = 0.00669342162296594323
    private const val X_PI = PI * 3000.0 / 180.0

    /** GPS (WGS-84) to GCJ-02; returns [lat, lng]. */
    fun convert(lng: Double, lat: Double): DoubleArray {
        // Outside the box the input is echoed back, still as [lat, lng]: lng 2.35, lat 48.85 gives
        // [48.85, 2.35].
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return doubleArrayOf(lat, lng)
        // Offsets are computed from (105, 35): for lng 116.4, lat 39.9 the transforms receive x
        // 11.4 and y 4.9.
        var dLat = transformLat(lng - 105.0, lat - 35.0)
        var dLng = transformLng(lng - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        // A and EE rescale the transform outputs into degrees. The longitude step also divides by
        // cos(radLat), so the same output becomes a larger longitude change further north.
        dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * PI)
        dLng = dLng * 180.0 / (A / sqrtMagic * cos(radLat) * PI)
        return doubleArrayOf(lat + dLat, lng + dLng)
    }

    /** GCJ-02 to BD-09; returns [lng, lat]. */
    fun convertToBaidu(lng: Double, lat: Double): DoubleArray {
        // For the point (0, 0), z is 0 and theta is 0.000003, so the result is about (0.0065,
        // 0.006), which is just the fixed shift.
        val z = sqrt(lng * lng + lat * lat) + 0.00002 * sin(lat * X_PI)
        val theta = atan2(lat, lng) + 0.000003 * cos(lng * X_PI)
        return doubleArrayOf(z * cos(theta) + 0.0065, z * sin(theta) + 0.006)
    }

    fun toBaiduLocation(lng: Double, lat: Double) = convertToBaidu(lng, lat)

    /** Opens Baidu Maps' driving route between two GCJ-02 points; throws when Baidu Maps is not installed. */
    fun openBaiduMap(
        activity: Activity,
        originLat: Double,
        originLng: Double,
        originName: String?,
        destLat: Double,
        destLng: Double,
        destName: String?
    ) {
        // Names are URL-encoded and a null name becomes empty. Coordinates go in unencoded, and
        // coord_type=gcj02 states their datum.
        val uri = "baidumap://map/direction?origin=name:${Uri.encode(originName.orEmpty())}|latlng:$originLat,$originLng" +
            "&destination=name:${Uri.encode(destName.orEmpty())}|latlng:$destLat,$destLng&coord_type=gcj02&mode=driving" +
            "&src=${activity.packageName}"
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    private fun transformLat(x: Double, y: Double): Double {
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLng(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }
}

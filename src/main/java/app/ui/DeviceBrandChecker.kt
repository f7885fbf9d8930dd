/*
 * Classifies the device vendor by comparing the brand and manufacturer strings from TUIBuild with
 * fixed names, ignoring case.
 */
package app.ui

import com.tencent.qcloud.tuicore.util.TUIBuild

object DeviceBrandChecker {
    /**
     * A device whose brand is honor also counts as Huawei here.
     */
    fun isHuawei(): Boolean {
        return "huawei".equals(
            getBrand2(),
            true
        ) || "huawei".equals(getManufacturer2(), true) || "honor".equals(
            getBrand2(),
            true
        )
    }

    fun isXiaomi(): Boolean {
        return "xiaomi".equals(getBrand2(), true) || "xiaomi".equals(
            getManufacturer2(),
            true
        )
    }

    /**
     * realme and oneplus are treated as Oppo, matched by either brand or manufacturer.
     */
    fun isOppo(): Boolean {
        return ("oppo".equals(getBrand2(), true)
                || "realme".equals(getBrand2(), true)
                || "oneplus".equals(getBrand2(), true)
                || "oppo".equals(getManufacturer2(), true)
                || "realme".equals(getManufacturer2(), true)
                || "oneplus".equals(getManufacturer2(), true))
    }

    fun isVivo(): Boolean {
        return "vivo".equals(getBrand2(), true) || "vivo".equals(
            getManufacturer2(),
            true
        )
    }

    fun isHonor(): Boolean {
        // Unlike the other checks, this requires both brand and manufacturer to match.
        return "honor".equals(getBrand2(), true) && "honor".equals(
            getManufacturer2(),
            true
        ) //判断是否是荣耀
    }

    fun getBrand2(): String {
        return TUIBuild.getBrand()
    }

    fun getManufacturer2(): String {
        return TUIBuild.getManufacturer()
    }
}

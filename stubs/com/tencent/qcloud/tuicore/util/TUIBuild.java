// Stand-in for Tencent TUICore: device build information.
package com.tencent.qcloud.tuicore.util;

import android.os.Build;

public class TUIBuild {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}

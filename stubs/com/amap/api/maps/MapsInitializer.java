// Stand-in for the AMap map SDK: records the user's answers to the privacy notice.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static boolean isPrivacyShown() {
        return privacyShown;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }
}

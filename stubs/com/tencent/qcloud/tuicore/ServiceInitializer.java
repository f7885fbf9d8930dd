// Stand-in for Tencent TUICore: hands out the application context.
package com.tencent.qcloud.tuicore;

import android.content.Context;

/**
 * Gets the application context through reflection; TUICore stores it when its provider starts.
 */
public class ServiceInitializer {
    private static Context appContext;

    public static Context getAppContext() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                appContext = (Context) app;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application context", e);
            }
        }
        return appContext;
    }

    static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }
}

// Stand-in for the QQ Connect SDK: QQ sign-in cannot happen here, so there is never a session and login
// reports an error through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    public static final int ERROR_SIGN_IN_UNAVAILABLE = -1;

    private static boolean permissionGranted;

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public static void setIsPermissionGranted(boolean granted, String model) {
        permissionGranted = granted;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_SIGN_IN_UNAVAILABLE, "QQ登录暂不可用", null));
        return ERROR_SIGN_IN_UNAVAILABLE;
    }
}

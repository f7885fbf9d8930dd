// Stand-in for Tencent TUICore: no chat service can be reached here, so login only records the user locally
// and answers through its callback.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

public class TUILogin {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String userId;

    /**
     * In this stub sdkAppId is ignored, while TUICore's login uses it to initialise the IM SDK
     * before logging in.
     */
    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        ServiceInitializer.setAppContext(context);
        MAIN.post(() -> {
            if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
                if (callback != null) {
                    callback.onError(TUICallback.ERR_INVALID_PARAMETERS, "userId and userSig are required");
                }
                return;
            }
            TUILogin.userId = userId;
            V2TIMManager.getInstance().setLoginUser(userId);
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public static void logout(TUICallback callback) {
        MAIN.post(() -> {
            userId = null;
            V2TIMManager.getInstance().setLoginUser(null);
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public static boolean isUserLogined() {
        return userId != null;
    }

    public static String getLoginUser() {
        return userId;
    }
}

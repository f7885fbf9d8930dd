// Stand-in for Tencent TUICore: result callback of login and logout.
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUICallback {
    public static final int ERR_INVALID_PARAMETERS = 7001;

    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}

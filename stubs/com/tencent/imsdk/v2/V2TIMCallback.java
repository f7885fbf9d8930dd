// Stand-in for the Tencent IM SDK (no chat service here): result callback of an IM call.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}

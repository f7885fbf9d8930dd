// Stand-in for the Tencent IM SDK (no chat service here): completion callback with a code and a value.
package com.tencent.imsdk.v2;

public interface V2TIMCompleteCallback<T> {
    void onComplete(int code, String desc, T t);
}

// Stand-in for the JsBridge library (smallbuer): answers a page's bridge message.
package com.smallbuer.jsbridge.core;

public interface CallBackFunction {
    void onCallBack(String data);
}

// Stand-in for the JsBridge library (lzyzsd): answers a page's bridge message.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}

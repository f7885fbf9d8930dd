// Stand-in for the JsBridge library (smallbuer): a web view that can call a handler the page registered.
package com.smallbuer.jsbridge.core;

public interface IWebView {
    void callHandler(String handlerName, String data, CallBackFunction function);
}

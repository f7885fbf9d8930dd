// Stand-in for the JsBridge library (lzyzsd): handles one named bridge message from a page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

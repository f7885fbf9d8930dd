// Stand-in for the JsBridge library (lzyzsd): a WebView that keeps the app's named handlers. A page sends a bridge
// message with window.AndroidBridge.send(handlerName, data, callbackId); the handler runs on the main thread and
// its answer goes back to the page as window.onAndroidBridgeResponse(callbackId, data) when the page defines it.
// The app calls a page handler through window.onAndroidBridgeCall(handlerName, data), whose result it gets back.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Receiver(), "AndroidBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        String js = "window.onAndroidBridgeCall ? window.onAndroidBridgeCall(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data == null ? "" : data) + ") : null";
        evaluateJavascript(js, value -> {
            if (responseCallback != null) {
                responseCallback.onCallBack(value);
            }
        });
    }

    public void dispatchMessage(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(data, function);
        }
    }

    private class Receiver {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            main.post(() -> dispatchMessage(handlerName, data, response -> {
                if (callbackId != null) {
                    String js = "window.onAndroidBridgeResponse && window.onAndroidBridgeResponse("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(response == null ? "" : response) + ")";
                    evaluateJavascript(js, null);
                }
            }));
        }
    }
}

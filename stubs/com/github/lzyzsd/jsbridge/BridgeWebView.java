/*
 * Replacement for the JsBridge library (stubs/): a WebView that keeps native handlers by name.
 * A page calls one by loading jsbridge://NAME?data=...&callbackId=...; the answer comes back to
 * the page's WebViewJavascriptBridge.handleAnswer(callbackId, data).
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEME = "jsbridge://";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    BridgeHandler getHandler(String name) {
        return handlers.get(name);
    }
}

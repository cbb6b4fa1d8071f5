/* Replacement for the JsBridge library (stubs/): routes jsbridge:// messages to the named handler. */
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith(BridgeWebView.SCHEME)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        Uri uri = Uri.parse(url);
        BridgeHandler handler = webView.getHandler(uri.getHost());
        final String callbackId = uri.getQueryParameter("callbackId");
        if (handler != null) {
            handler.handler(uri.getQueryParameter("data"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    webView.loadUrl("javascript:WebViewJavascriptBridge.handleAnswer("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(data) + ")");
                }
            });
        }
        return true;
    }
}

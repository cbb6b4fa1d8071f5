/*
 * Forwards a page's file-input request to the host's OpenFileChooserCallBack. Older WebViews call
 * openFileChooser with a single-Uri callback, and newer ones call onShowFileChooser with an array
 * callback. Each path goes to its own interface method, and the host delivers the result through
 * the callback it receives.
 */
package com.dordadex.ui.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands a page's file input to the host, which lets the user pick or take a picture.
 */
public class ReWebChomeClient extends WebChromeClient {
    private final OpenFileChooserCallBack callBack;

    public ReWebChomeClient(OpenFileChooserCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Called by WebViews before Android 5.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Only the accept type reaches the host; the capture hint is not passed on.
        callBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The host's answer goes straight back to the WebView, where true means the host will
        // invoke filePathCallback itself.
        return callBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
    }

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                FileChooserParams fileChooserParams);
    }
}

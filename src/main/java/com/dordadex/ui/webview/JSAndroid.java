package com.dordadex.ui.webview;

import android.app.Activity;

/**
 * The "Android" object that WebActivity's pages see.
 */
public class JSAndroid {
    private final Activity activity;

    public JSAndroid(Activity activity) {
        this.activity = activity;
    }
}

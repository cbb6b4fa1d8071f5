/*
 * Opens a web page in its own full-screen activity. start packs the URL and a display type into
 * the intent, and onCreate reads them back, sets the orientation, hides the navigation bar and
 * loads the URL into a WebViewLayout. The page closes the activity through its close-self
 * listener, so the page and the activity end together.
 */
package com.dordadex.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.dordadex.utils.CommonUtils;
import com.dordadex.view.WebViewLayout;

/**
 * A helper-menu page in an activity of its own, in landscape for display type 1 and portrait
 * for 2.
 */
public class PageActivity extends Activity {
    /**
     * Keys of the extras that start writes and onCreate reads; renaming one on only one side loses
     * the value.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_DISPLAY_TYPE = "display_type";

    public static void start(Context context, String url, int displayType) {
        Intent intent = new Intent(context, PageActivity.class);
        // NEW_TASK lets start be called with a non-activity context, such as the Application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_DISPLAY_TYPE, displayType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which matches neither branch, so the orientation is left as
        // it was.
        int displayType = getIntent().getIntExtra(KEY_DISPLAY_TYPE, 0);
        if (displayType == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (displayType == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        CommonUtils.hideNav(getWindow());
        WebViewLayout page = new WebViewLayout(this);
        page.setCloseSelfListener(new WebViewLayout.CloseSelfListener() {
            @Override
            public void close() {
                finish();
            }
        });
        setContentView(page);
        // When the intent has no URL extra, null is passed here.
        page.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}

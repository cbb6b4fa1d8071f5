package com.dordadex.ui.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordadex.ui.menu.AndroidToJs;
import com.dordadex.ui.menu.Downloader;
import com.dordadex.utils.CommonUtils;

/**
 * A helper-menu page in an activity of its own, in landscape for display type 1 and portrait
 * for 2. A page may ask it to download an APK, which is then handed to the installer.
 */
public class PageActivity extends Activity {
    private static final String KEY_URL = "url";
    private static final String KEY_DISPLAY_TYPE = "display_type";
    private static final int REQUEST_CODE_WRITE_SD_CARD_CODE = 1;

    public static void start(Context context, String url, int displayType) {
        Intent intent = new Intent(context, PageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_DISPLAY_TYPE, displayType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int displayType = getIntent().getIntExtra(KEY_DISPLAY_TYPE, 0);
        if (displayType == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (displayType == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(CommonUtils.getLayoutRes("dialog_page"));
        CommonUtils.hideNav(getWindow());
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(CommonUtils.getWidgetRes("iv_close")).setOnClickListener(close);
        findViewById(CommonUtils.getWidgetRes("tv_back_to_game")).setOnClickListener(close);
        final LinearLayout loadingLl = (LinearLayout) findViewById(CommonUtils.getWidgetRes("ll_loading"));
        final ImageView loadingIv = (ImageView) findViewById(CommonUtils.getWidgetRes("iv_loading"));
        final Animation animation = AnimationUtils.loadAnimation(this, CommonUtils.getAnimRes("lodingimg_animation"));
        Downloader.getInstance().registerDownloadReceiver(this);

        WebView webView = (WebView) findViewById(CommonUtils.getWidgetRes("web_view"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress < 100 && newProgress > 0) {
                    loadingIv.startAnimation(animation);
                    loadingLl.setVisibility(View.VISIBLE);
                } else {
                    loadingIv.clearAnimation();
                    loadingLl.setVisibility(View.GONE);
                }
            }
        });
        webView.addJavascriptInterface(new AndroidToJs(new AndroidToJs.Callback() {
            @Override
            public void call(String title, String url) {
                Downloader.getInstance().setDownloadUrlAndTitle(url, title);
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_SD_CARD_CODE);
                } else {
                    Downloader.getInstance().download(PageActivity.this);
                }
            }
        }), "Android");
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_WRITE_SD_CARD_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Downloader.getInstance().download(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Downloader.getInstance().unregisterDownloadReceiver();
    }
}

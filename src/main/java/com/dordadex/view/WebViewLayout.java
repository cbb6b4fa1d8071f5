/*
 * Frame layout showing a WebView inside a content container, with a close icon and a loading
 * indicator inflated from layout_web_view. Taps on the close icon or the container call the
 * registered CloseSelfListener, if one is set. loadUrl and setSize forward to the WebView and the
 * container. A WebChromeClient shows an animated loading image while progress lies strictly
 * between 0 and 100.
 */
package com.dordadex.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dordadex.utils.CommonUtils;

public class WebViewLayout extends FrameLayout {
    private Animation animation;
    private RelativeLayout contentLl;
    private ImageView closeIv;
    private WebView webView;
    private CloseSelfListener listener;

    public WebViewLayout(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation and setup happen
        // in one place.
        this(context, null);
    }

    public WebViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(CommonUtils.getLayoutRes("layout_web_view"), this);
        contentLl = findViewById(CommonUtils.getWidgetRes("ll_content"));
        webView = findViewById(CommonUtils.getWidgetRes("web_view"));
        closeIv = findViewById(CommonUtils.getWidgetRes("iv_close"));
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.close();
                }
            }
        });
        // The container closes on tap too, so a tap that reaches it rather than being consumed by
        // a child dismisses the view.
        contentLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.close();
                }
            }
        });
        final LinearLayout loadingLl = findViewById(CommonUtils.getWidgetRes("ll_loading"));
        final ImageView loadingIv = findViewById(CommonUtils.getWidgetRes("iv_loading"));

        // One Animation instance serves every progress update; the linear interpolator keeps its
        // rate constant.
        animation = AnimationUtils.loadAnimation(context, CommonUtils.getAnimRes("lodingimg_animation"));
        animation.setInterpolator(new LinearInterpolator());
        WebSettings webSettings = webView.getSettings();
        // Scripts and DOM storage are on, file access is allowed, and scripts may open windows.
        webSettings.setJavaScriptEnabled(true);//打开js
        webSettings.setDomStorageEnabled(true);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 0 and 100 both hide the indicator. A value such as 40 shows it, and
                // every update from 1 to 99 calls startAnimation again.
                if (newProgress < 100 && newProgress > 0) {
                    loadingIv.startAnimation(animation);
                    loadingLl.setVisibility(VISIBLE);
                } else {
                    loadingIv.clearAnimation();
                    loadingLl.setVisibility(GONE);
                }
            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setSize(int width, int height) {
        // The cast requires the container's parent in the inflated layout to be a FrameLayout.
        // Width and height are pixels or the MATCH_PARENT and WRAP_CONTENT constants.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) contentLl.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        contentLl.setLayoutParams(layoutParams);
    }

    public void setCloseSelfListener(CloseSelfListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner to decide what closing means; it is called from the click handlers
     * above.
     */
    public interface CloseSelfListener {
        void close();
    }
}

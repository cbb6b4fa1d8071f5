/*
 * Shows a web page in a non-cancelable dialog, sized and turned to a given orientation on each
 * resume and restored to the caller's orientation when closed. Page script calls
 * Android.apkDownloadFunction, which reaches Downloader via AndroidToJs; on M and later the
 * write-storage permission is asked first, and the download starts from onRequestPermissionsResult
 * once granted. The download receiver is registered in onCreate and removed in onDestroy, matching
 * this dialog's life.
 */
package com.dordadex.ui.menu;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cybefen.clustersdk.bean.Initialization;
import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.utils.AndroidBug5497Workround;
import com.dordadex.utils.CommonUtils;

/**
 * 加载网页
 */
public class PageDialog extends BaseDialogFragment {

    /**
     * Matched in onRequestPermissionsResult to resume a download held back for permission.
     */
    private static final int REQUEST_CODE_WRITE_SD_CARD_CODE = 1;

    private String url;
    /**
     * Applied again when either close view is pressed.
     */
    private int originalOrientation;
    /**
     * Applied in every onResume along with the dialog size.
     */
    private int showOrientation;
    private int dialogWidth;
    private int dialogHeight;
    private WebView webView;
    private ImageView closeIv;
    private Animation animation;
    private Initialization.HelperMenuBean helperMenuBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        AndroidBug5497Workround.assistActivity(getActivity());
        // Back key and outside touches don't dismiss; only the close and back-to-game views do,
        // and only they restore the orientation.
        setCancelable(false);
        Downloader.getInstance().registerDownloadReceiver(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(CommonUtils.getLayoutRes("dialog_page"), container);
        webView = viewRoot.findViewById(CommonUtils.getWidgetRes("web_view"));
        closeIv = viewRoot.findViewById(CommonUtils.getWidgetRes("iv_close"));
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check below covers a fragment no longer attached to an activity.
                dismissAllowingStateLoss();
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setRequestedOrientation(originalOrientation);
                }
            }
        });
        View backGameTv = viewRoot.findViewById(CommonUtils.getWidgetRes("tv_back_to_game"));
        backGameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setRequestedOrientation(originalOrientation);
                }
            }
        });
        final LinearLayout loadingLl = viewRoot.findViewById(CommonUtils.getWidgetRes("ll_loading"));
        final ImageView loadingIv = viewRoot.findViewById(CommonUtils.getWidgetRes("iv_loading"));
        animation = AnimationUtils.loadAnimation(getActivity(), CommonUtils.getAnimRes("lodingimg_animation"));
        animation.setInterpolator(new LinearInterpolator());
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for both page scripts and the Android bridge; DOM storage serves
        // pages that use localStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The indicator shows only for progress strictly between 0 and 100: 45 shows it,
                // while 0 and 100 hide it; the animation restarts on each such update.
                if (newProgress < 100 && newProgress > 0) {
                    loadingIv.startAnimation(animation);
                    loadingLl.setVisibility(View.VISIBLE);
                } else {
                    loadingIv.clearAnimation();
                    loadingLl.setVisibility(View.GONE);
                }
            }
        });
        // Exposed to page script as window.Android; its method runs on a WebView background
        // thread, not the UI thread.
        webView.addJavascriptInterface(new AndroidToJs(new AndroidToJs.Callback() {
            @Override
            public void call(String title, String url) {
                // Stored before the permission check so the download started after a grant uses
                // this URL and title.
                Downloader.getInstance().setDownloadUrlAndTitle(url, title);
                if (getActivity() != null){
                    // Below M the permission is granted at install time, so the download starts
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_SD_CARD_CODE);
                        } else {
                            Downloader.getInstance().download(getActivity());
                        }
                    } else {
                        Downloader.getInstance().download(getActivity());
                    }
                }
            }
        }), "Android");
        // url is set by show after commit; the transaction runs later on the main thread, so it is
        // already set when this runs.
        if (url != null) {
            webView.loadUrl(url);
        }
        return viewRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog().getWindow() != null) {
            if (getActivity() != null) {
                getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setRequestedOrientation(showOrientation);
                }
            }
        }
    }

    public void show(FragmentManager manager, String url, int width, int height, int originalOrientation, int showOrientation){
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, "AccountObtainDialog");
        // commitAllowingStateLoss avoids an exception when state is already saved, at the cost of
        // the transaction being lost on restore.
        transaction.commitAllowingStateLoss();
        this.url = url;
        this.dialogWidth = width;
        this.dialogHeight = height;
        this.originalOrientation = originalOrientation;
        this.showOrientation = showOrientation;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            // If denied, nothing else happens; the stored URL stays in Downloader until the next
            // call.
            case REQUEST_CODE_WRITE_SD_CARD_CODE:
                // an interrupted permission request yields empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Downloader.getInstance().download(getActivity());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; Downloader unregisters from the activity it
        // stored last.
        Downloader.getInstance().unregisterDownloadReceiver();
    }
}

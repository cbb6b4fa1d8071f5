/*
 * Shows either the service page or the announcement page for the current game in a WebView, and
 * feeds images to the page's file upload inputs. onCreate accepts only the two base URLs and
 * appends the game id, taken from config.json or, when that is empty, from shared preferences,
 * plus a skin parameter. initWebView then sets up the WebView, a loading spinner, a failure panel
 * with reload and a JavaScript bridge. When the page asks for a file, the chrome client hands over
 * a ValueCallback, which is stored before showOptions offers the gallery or the camera, with a
 * permission request first if needed. The image reaches onActivityResult and goes back to that
 * stored callback; restoreUploadMsg answers null on cancel or when no file is found.
 */
package com.dordadex.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordadex.http.constant.Constant;
import com.dordadex.http.update.bean.GameConfig;
import com.dordadex.ui.webview.JSAndroid;
import com.dordadex.ui.webview.ReWebChomeClient;
import com.dordadex.utils.AndroidBug5497Workround;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.ImageUtil;
import com.dordadex.utils.SPUtils;

import java.io.File;
import java.io.IOException;

public class WebActivity extends Activity implements ReWebChomeClient.OpenFileChooserCallBack {
    /**
     * The game id is appended directly after gid=. This constant's host also decides which links
     * stay inside the WebView.
     */
    public static final String SERVICE_URL = "https://h5.gamesdk.example/#/topic?gid=";

    /**
     * KEY_PAGE must equal this string or SERVICE_URL exactly; any other value closes the activity.
     */
    public static final String ANNOUNCE_URL = "https://h5.gamesdk.example/#/bulletin?gid=";
    public static final String KEY_PAGE = "page";
    /**
     * Appended as the skin query value to every page URL.
     */
    public static final String SKIN = "orange";
    /**
     * One request code covers both the camera and the storage permission;
     * onRequestPermissionsResult tells them apart by permissions[0].
     */
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 2019111;
    /**
     * Result code for the gallery picker; onActivityResult resolves its image through
     * mSourceIntent.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    /**
     * Result code for the camera; onActivityResult reads the image from outputImage rather than
     * from the returned intent.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * Loaded after a main-frame error, so the failed page is not shown behind the failure panel.
     */
    private static final String BLANK_URL = "about:blank";
    /**
     * Array-based chooser callback used from Lollipop on; set in openFileChooserCallBackAndroid5.
     */
    public ValueCallback<Uri[]> mUploadMsgForAndroid5;
    private WebView webView;
    private LinearLayout llLoading;
    private ImageView ivClose, ivLoading;
    private LinearLayout llFail;
    private Button btnReload;
    private Animation animation;
    /**
     * Single-Uri chooser callback for versions before Lollipop; set in openFileChooserCallBack.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * The picker intent is kept because ImageUtil.retrievePath needs it together with the result
     * data.
     */
    private Intent mSourceIntent;
    private Uri mImageUri;
    /**
     * Camera target created in takePhoto; a capture result needs it to be set already.
     */
    private File outputImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(CommonUtils.getLayoutRes("talvalio_activity_web"));
        // Portrait is locked on every Android version except O (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        CommonUtils.hideNav(getWindow());
        AndroidBug5497Workround.assistActivity(this);
        webView = findViewById(CommonUtils.getWidgetRes("wv_activity_web_content"));

        GameConfig config = GameConfig.jsonToObject(WebActivity.this, "config.json");

        String startUrl = getIntent().getStringExtra(KEY_PAGE);
        // Calling equals on the constants handles a null extra, so a missing or unknown page
        // closes the activity before anything loads.
        if (!SERVICE_URL.equals(startUrl) && !ANNOUNCE_URL.equals(startUrl)) {
            finish();
            return;
        }

        TextView titleText = findViewById(CommonUtils.getWidgetRes("tv_activity_web_title"));
        // The title is one of two fixed strings, picked by which base URL came in.
        titleText.setText(startUrl.equals(SERVICE_URL) ? "客服" : "公告");

        findViewById(CommonUtils.getWidgetRes("iv_activity_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.finish();
            }
        });
        llLoading = findViewById(CommonUtils.getWidgetRes("ll_activity_web_loading"));
        ivLoading = findViewById(CommonUtils.getWidgetRes("iv_activity_web_loading"));
        llFail = findViewById(CommonUtils.getWidgetRes("ll_activity_web_fail"));
        btnReload = findViewById(CommonUtils.getWidgetRes("btn_activity_web_reload"));
        animation = AnimationUtils.loadAnimation(this, CommonUtils.getAnimRes("lodingimg_animation"));
        animation.setInterpolator(new LinearInterpolator());
        String url;
        // TextUtils.isEmpty treats null and empty alike. Example: with no id in config and 123
        // stored in preferences, the URL is SERVICE_URL + 123 + &skin=orange.
        if (TextUtils.isEmpty(config.getGame_id())) {
            url = startUrl + SPUtils.getString(this, Constant.KEY_SP_GAME_ID) + "&skin=" + SKIN;
        } else {
            url = startUrl + config.getGame_id() + "&skin=" + SKIN;
        }
        initWebView(url);
        // Reload runs the whole WebView setup again with the same URL and hides the failure panel;
        // the spinner reappears through progress updates.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWebView(url);
                llFail.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Configures the WebView and loads the URL. Each reload calls it again, which replaces both
     * clients and adds the JavaScript interface again on the same WebView.
     */
    private void initWebView(String url) {
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        // Wide viewport together with overview mode fits the page to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pages of other hosts open outside, away from the page's JavaScript bridge.
                if (!Uri.parse(SERVICE_URL).getHost().equals(Uri.parse(url).getHost())) {
                    // startActivity throws ActivityNotFoundException when no app can open the URL;
                    // the exception is only logged, and the click is still consumed by returning
                    // true.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Same-host URLs load inside this WebView.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures show the failure panel; failed sub-resources such as
                // images are ignored.
                if (request.isForMainFrame()) {
                    view.loadUrl(BLANK_URL);
                    llFail.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new ReWebChomeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress strictly between 0 and 100 shows the spinner and exactly 100 hides it;
                // a value of 0 changes nothing.
                if (newProgress > 0 && newProgress < 100) {
                    llLoading.setVisibility(View.VISIBLE);
                    ivLoading.setAnimation(animation);
                } else if (newProgress == 100) {
                    llLoading.setVisibility(View.GONE);
                    ivLoading.clearAnimation();
                }
            }
        });
        // Page scripts reach a JSAndroid instance under the global name Android.
        webView.addJavascriptInterface(new JSAndroid(this), "Android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        webView.loadUrl(url);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {//如果是返回，那么返回的数据为空,返回也必须将消息通知给webview,所以必须返回一个空消息给webview
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
            }
            if (mUploadMsgForAndroid5 != null) {
                mUploadMsgForAndroid5.onReceiveValue(null);
            }
            return;
        }
        // Only successful results get here; the request code tells the gallery from the camera.
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                try {
                    // The single-Uri callback is answered before Lollipop and the array callback
                    // from Lollipop on; if the matching callback is null, nothing is delivered.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (null == mUploadMsg) {
                            return;
                        }
                        // An empty path, or a path whose file does not exist, gets a null answer
                        // through restoreUploadMsg, so the page is still answered.
                        String picturePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                        if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()) {
                            Uri uri = Uri.fromFile(new File(picturePath));
                            mUploadMsg.onReceiveValue(uri);

                        } else {
                            restoreUploadMsg();
                        }

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (null == mUploadMsgForAndroid5) {
                            return;
                        }
                        String picturePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                        if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()) {
                            Uri uri = Uri.fromFile(new File(picturePath));
                            mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});

                        } else {
                            restoreUploadMsg();
                        }
                    }

                } catch (Exception e) {
                    // Any exception while resolving the path also answers the pending callback
                    // with null.
                    e.printStackTrace();
                    restoreUploadMsg();
                }
                break;
            case REQUEST_CODE_IMAGE_CAPTURE:
                // The camera wrote into outputImage, so its path stands in for the returned data.
                String picturePath = outputImage.getAbsolutePath();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (null == mUploadMsg) {
                        return;
                    }
                    if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()) {
                        Uri uri = Uri.fromFile(new File(picturePath));
                        mUploadMsg.onReceiveValue(uri);
                    }

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (null == mUploadMsgForAndroid5) {
                        return;
                    }
                    if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()) {
                        Uri uri = Uri.fromFile(new File(picturePath));
                        mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});

                    }

                }
                break;
            default:
                break;
        }

    }


    /**
     * Cancelling the dialog answers the pending chooser with null through DialogOnCancelListener.
     * The first item picks from the gallery after a storage permission check, and the second takes
     * a photo after a camera permission check. A missing permission starts a request, and the flow
     * continues in onRequestPermissionsResult.
     */
    public void showOptions() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebActivity.this);
        alertDialog.setOnCancelListener(new DialogOnCancelListener());
        alertDialog.setTitle("请选择操作");
        alertDialog.setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {/*相册*/
                    if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        chooseFile();
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {/*拍照*/
                    if (hasPermission(Manifest.permission.CAMERA)) {
                        takePhoto();
                    } else {
                        requestPermission(Manifest.permission.CAMERA);
                    }

                }
            }
        }).show();
    }

    private boolean hasPermission(String permissionName) {
        // Before Android M permissions are granted at install, so true is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ActivityCompat.checkSelfPermission(this, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String permissionName) {
        // Runtime requests exist only from M on; this is only reached when hasPermission returned
        // false, which never happens below M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        requestPermissions(new String[]{permissionName}, PERMISSION_REQUEST_CODE_CAMERA);
    }

    private void chooseFile() {
        mSourceIntent = ImageUtil.choosePicture();
        startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);

    }

    private void takePhoto() {

        // The photo goes into the app-specific pictures directory, named by the current
        // millisecond time with a .png suffix.
        File path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        outputImage = new File(path, System.currentTimeMillis() + ".png");

        // An IOException while creating the file is only logged, and the capture starts anyway.
        if (!outputImage.exists()) {
            try {
                outputImage.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mImageUri = FileProvider.getUriForFile(this, getPackageName() + ".myprovider", outputImage);
        } else {
            mImageUri = Uri.fromFile(outputImage);
        }


        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (permsRequestCode) {
            case PERMISSION_REQUEST_CODE_CAMERA:
                // A denial, or an empty result from an interrupted request, answers the pending
                // chooser with null.
                if (grantResults.length == 0 || PackageManager.PERMISSION_GRANTED != grantResults[0]) {
                    restoreUploadMsg();
                } else {
                    // The granted permission picks the next step: camera leads to takePhoto and
                    // storage to chooseFile.
                    if (permissions[0].equals(Manifest.permission.CAMERA)) {
                        takePhoto();
                    } else if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        chooseFile();
                    }
                }

                break;
            default:
                super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        }
    }


    /**
     * Creates ImageUtil's directory with any missing parents when it does not exist yet.
     */
    private void fixDirPath() {
        String dirPath = ImageUtil.getDirPath();
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // The callback is stored before the options are shown, so any path the user takes can
        // answer it.
        this.mUploadMsg = uploadMsg;
        showOptions();
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.mUploadMsgForAndroid5 = filePathCallback;
        showOptions();
        // Returning true tells the WebView that this activity handles the chooser, so the callback
        // must later receive a value.
        return true;
    }


    /**
     * Answers null to whichever callback is pending, the older one first, and clears it so it is
     * not answered a second time.
     */
    private void restoreUploadMsg() {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        } else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }
    }

    /**
     * Cancelling the options dialog, for example with back or a tap outside, answers the pending
     * upload with null.
     */
    private class DialogOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            restoreUploadMsg();
        }
    }
}

/*
 * Builds and drives the in-app payment page. initAndLoad inflates a container holding a
 * bridge-enabled WebView, sizes it to the screen, registers the JavaScript handlers the page
 * calls, and loads the payment URL. The page pulls the token, device header and order data through
 * getHeaders, asks for a signature through getSign, and closes itself through
 * closeTransactionPage, while payment-app URL schemes are handed to external apps. The single
 * instance from getInstance keeps the latest container and progress dialog, so each call replaces
 * what the previous one stored.
 */
package com.dordadex.ui.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dordadex.http.constant.Constant;
import com.dordadex.http.update.bean.AndroidQ;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.DeviceUtils;
import com.dordadex.utils.SPUtils;
import com.dordadex.utils.Utils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>description：加载支付网页</p>
 */

public class PayWebView {
    private String URL = "https://api.paysdk.example/#/sponsor";
    /**
     * Replaced on every initAndLoad call; the handlers read this field, not the argument, so they
     * dismiss whichever dialog was passed last.
     */
    private ProgressDialog progressDialog;
    private static final String PAY_TYPE = "fs_type";
    private static final String PAY_ORDER = "fs_number";
    private static final String PAY_SIGN = "sign";
    /**
     * Public and reassigned on each call; the click and close handlers remove whatever container
     * the field holds when they run.
     */
    public View container;

    private PayWebView() {
    }

    public static PayWebView getInstance() {
        return PayWebViewHolder.instance;
    }

    public void initAndLoad(final ViewGroup rootView, final String order, final String amount, final String productName, boolean isPortrait, ProgressDialog dialog) {
        final Context context = rootView.getContext();
        progressDialog = dialog;

        // Inflated with no parent, so the view is not attached here; every remove path checks
        // indexOfChild first and does nothing when rootView does not hold it.
        container = LayoutInflater.from(context).inflate(CommonUtils.getLayoutRes("layout_pay_web_view"), null);
        container.setOnClickListener(new View.OnClickListener() { //点击外部关闭
            @Override
            public void onClick(View v) {
                if (rootView.indexOfChild(container) != -1) {
                    rootView.removeView(container);
                }
            }
        });
        // Only visibility depends on isPortrait; the size below is chosen from the device's
        // current orientation instead.
        if (!isPortrait) {
            container.setVisibility(View.INVISIBLE);
        }

        BridgeWebView webView = container.findViewById(CommonUtils.getWidgetRes("pay_web_view"));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        int childWidth;
        int childHeight;
        boolean isPortraitScreen = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        // Example: a 1080-pixel-wide portrait screen gives 972 wide and 874 high (972 * 0.9 =
        // 874.8, truncated).
        if (isPortraitScreen) { //竖屏时,宽为屏幕0.9 ,高为宽的0.9
            childWidth = (int) (screenWidth * 0.9);
            childHeight = (int) (childWidth * 0.9);
        } else {  //横屏时,高为屏幕0.8 ,宽为高的1.2
            // Example: a 1080-pixel-high landscape screen gives 864 high and 1036 wide (864 * 1.2
            // = 1036.8, truncated).
            childHeight = (int) (screenHeight * 0.8);
            childWidth = (int) (childHeight * 1.2);
        }
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(childWidth, childHeight);
        childParams.gravity = Gravity.CENTER;
        webView.setLayoutParams(childParams);

        // 加载URL
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持打开新窗口
        settings.setDomStorageEnabled(true); //开启本地DOM存储
        // 开启应用程序缓存
        String appCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAllowFileAccess(true); // 设置允许访问文件数据

        webView.registerHandler("getHeaders", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Answers the page with a JSON string holding the token, the device-info header,
                // and the order number, amount and product name captured from initAndLoad's
                // arguments.
                String token = UserUtils.getAuth();
                String header = SPUtils.getString(context, Constant.KEY_ANDROID_Q_DEVICE_HEADER); //获取保存的头部信息
                AndroidQ androidQ = new Gson().fromJson(header, AndroidQ.class);
                String headerUnicode = DeviceUtils.getDeviceInfoJson(context, androidQ, null);
                headerUnicode = CommonUtils.toUnicode(headerUnicode, "UTF-8"); //转Unicode
                headerUnicode = CommonUtils.toUnicode(headerUnicode, "UTF-8"); //转Unicode

                JsonObject jsonData = new JsonObject();
                jsonData.addProperty("Authorization", token); //token
                jsonData.addProperty("Header", headerUnicode); //设备信息需要转化为Unicode
                jsonData.addProperty("TransactionNumber", order);
                jsonData.addProperty("TransactionValue", amount);
                jsonData.addProperty("TransactionName", productName);
                function.onCallBack(jsonData.toString());
                // Serving headers also ends the wait, in case this runs before the progress
                // handler sees 100.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        webView.registerHandler("getSign", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject payJson = new JSONObject(data);
                    JsonObject signJson = new JsonObject();
                    // TreeMap keeps keys sorted, so the signer always sees fs_number before
                    // fs_type, whatever order the page sent them in.
                    TreeMap<String, String> treeMap = new TreeMap<>();
                    signJson.addProperty(PAY_TYPE, payJson.getString(PAY_TYPE));
                    treeMap.put(PAY_TYPE, payJson.getString(PAY_TYPE));

                    signJson.addProperty(PAY_ORDER, payJson.getString(PAY_ORDER));
                    treeMap.put(PAY_ORDER, payJson.getString(PAY_ORDER));

                    String sign = Utils.encryptPaySign(treeMap);
                    signJson.addProperty(PAY_SIGN, sign);

                    // The reply carries fs_type, fs_number and sign; if the data is not JSON or
                    // lacks either key, the exception is printed and the page gets no callback.
                    function.onCallBack(signJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        webView.registerHandler("closeTransactionPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) { //关闭支付页面
                if (rootView.indexOfChild(container) != -1) {
                    rootView.removeView(container);
                }
            }
        });

        webView.loadUrl(URL);
        // BridgeWebViewClient routes the page's bridge calls to the registered handlers, so the
        // override below falls back to it for any URL it does not claim.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment-app links are sent as a VIEW intent to whichever app handles the scheme,
                // and returning true stops the WebView from loading them itself.
                if (url.startsWith("alipays:")
                        || url.startsWith("alipay")) { //处理支付宝支付

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        // Only an Activity context can lock orientation; with any other context
                        // the launch still happens without it.
                        if (context instanceof Activity) {
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //转换为竖屏
                        }

                        CommonUtils.showToast(context, "支付宝支付跳转中，请稍候");
                        if (rootView.indexOfChild(container) != -1) {
                            rootView.removeView(container);
                        }
                        return true;
                    } catch (ActivityNotFoundException e) { //没安装支付宝
                        e.printStackTrace();
                        CommonUtils.showToast(context, "未安装支付宝，请安装后尝试支付");
                        return true;
                    }
                }
                // Unlike the branch above, the container is removed whether or not an app accepted
                // the intent, and the orientation is left unchanged.
                if (url.startsWith("weixin:")) { //唤醒微信

                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        CommonUtils.showToast(context, "微信支付跳转中，请稍候");
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, "未安装微信，请安装后尝试支付");
                    }
                    if (rootView.indexOfChild(container) != -1) {
                        rootView.removeView(container);
                    }
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The second path that closes the spinner; the isShowing check makes a dismiss
                // after getHeaders has already closed it harmless.
                if (newProgress == 100) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Holder idiom: the instance is created when this class is first loaded, which the JVM does
     * once and thread-safely.
     */
    private static class PayWebViewHolder {
        private static PayWebView instance = new PayWebView();
    }


}

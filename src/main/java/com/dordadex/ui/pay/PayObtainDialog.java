/*
 * Lets the user pay an order by WeChat or Alipay. show() copies the order fields from PayParams
 * and starts a ReportPurchaseEventTimer, and initView formats the amount in cents, closing at once
 * if it is invalid. A payment click checks whether the app is installed: if so, it fetches an
 * order and either opens the WeChat URL or runs Alipay's PayTask on a worker thread whose result
 * returns through mHandler; if not, it fetches a QR-code URL and opens PayQrCodeDialog. Outcomes
 * go to the engine's PayCallBack, and dismissAllowingStateLoss also cancels all OkGo requests.
 */
package com.dordadex.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.dordadex.engine.PayCallBack;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.constant.HttpConstants;
import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.QrCodeBean;
import com.dordadex.http.update.bean.WxPayOrderBean;
import com.dordadex.task.ReportPurchaseEventTimer;
import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayObtainDialog extends BaseDialogFragment implements PayObtainCallBack, View.OnClickListener {
    private static final String TAG = PayObtainDialog.class.getSimpleName();
    /**
     * Bundle key under which showPayQrCode passes the QR URL to PayQrCodeDialog.
     */
    public static final String KEY_QR_STR = "qr";
    /**
     * Captured in onCreateView and used for toasts, intents and PayTask from the network
     * callbacks.
     */
    private Activity activity;
    private TextView tv_dialog_payobtain_layout_server_and_role;
    private TextView tv_dialog_payobtain_layout_paymoney;
    private String amount;
    /**
     * Order number sent with every order and QR-code request and given to
     * ReportPurchaseEventTimer.
     */
    private String orderNo;
    private String productName;
    private String serverName;
    private String roleName;
    private ImageView iv_dialog_pay_obtain_loading;
    private LinearLayout fl_dialog_pay_obtain_loading;
    /**
     * Loading animation, loaded in initView and driven by startLoad and endLoad.
     */
    private Animation animation;
    private PayCallBack payCallBack;//支付回调

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        // Back press and outside touches cannot dismiss; only the close button or the payment flow
        // does.
        setCancelable(false);
        payCallBack = DordaDexEngine.getEngineInstance().getPayCallBack();
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(CommonUtils.getLayoutRes("dialog_pay_obtain"), container, false);
        activity = getActivity();
        initView();
        return rootView;
    }

    private void initView() {
        tv_dialog_payobtain_layout_server_and_role = rootView.findViewById(CommonUtils.getWidgetRes("tv_dialog_payobtain_layout_server_and_role"));
        tv_dialog_payobtain_layout_paymoney = rootView.findViewById(CommonUtils.getWidgetRes("tv_dialog_payobtain_layout_paymoney"));
        rootView.findViewById(CommonUtils.getWidgetRes("iv_dialog_payobtain_layout_close")).setOnClickListener(this);
        rootView.findViewById(CommonUtils.getWidgetRes("tv_dialog_pay_obtain_wx")).setOnClickListener(this);
        rootView.findViewById(CommonUtils.getWidgetRes("tv_dialog_pay_obtain_ali")).setOnClickListener(this);
        fl_dialog_pay_obtain_loading = rootView.findViewById(CommonUtils.getWidgetRes("fl_dialog_pay_obtain_loading"));
        iv_dialog_pay_obtain_loading = rootView.findViewById(CommonUtils.getWidgetRes("iv_dialog_pay_obtain_loading"));
        animation = AnimationUtils.loadAnimation(getActivity(), CommonUtils.getAnimRes("lodingimg_animation"));
        // Linear interpolation keeps the animation's rate constant instead of easing.
        animation.setInterpolator(new LinearInterpolator());


        // Amount is in cents, so show() must have run before the view is created or amount is null.
        String money;
        // Amounts ending in "00" use integer division and others use float division: "1500" gives
        // "15", "1550" gives 15.5f shown as "15.5", and "0" gives "0.0". A non-number or a value
        // past int range throws, which toasts and closes the dialog.
        try {
            if (amount.endsWith("00")) {
                money = String.valueOf(Integer.parseInt(amount) / 100);
            } else {
                float floatMoney = Integer.parseInt(amount);
                money = String.valueOf(floatMoney / 100);
            }
        }  catch (NumberFormatException exception){
            exception.printStackTrace();
            CommonUtils.showToast(activity, "金额（"+amount+"）有误");
            closeDialog();
            return;
        }

        // Zero and negative amounts stop here; for example, "-100" ends in "00" and becomes "-1",
        // and the dialog closes without showing the order.
        if(Float.parseFloat(money)<=0){
            CommonUtils.showToast(activity, "金额（"+amount+"）小于等于0");
            closeDialog();
            return;
        }

        // The header reads as 【server】role, and a null name prints as "null".
        tv_dialog_payobtain_layout_server_and_role.setText("【" + serverName + "】" + roleName);
        tv_dialog_payobtain_layout_paymoney.setText("¥ " + money);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing is skipped while the window or activity is unavailable; otherwise the size comes
        // from dimension resources.
        if (getDialog().getWindow() == null || getActivity() == null) return;
        getDialog().getWindow().setLayout(CommonUtils.getDimenResPixelSize("dp_dialog_pay_width"), CommonUtils.getDimenResPixelSize("dp_dialog_pay_height"));
    }

    /**
     * The base show() only commits a fragment transaction that runs later, so the fields assigned
     * after it are already set when onCreateView reads them.
     */
    public void show(FragmentManager manager, PayParams payParams) {
        show(manager, PayObtainDialog.class.getSimpleName());
        amount = payParams.getAmount();
        orderNo = payParams.getOrderNo();
        productName = payParams.getProductName();
        serverName = payParams.getServerName();
        roleName = payParams.getRoleName();
        // Constructs and starts a ReportPurchaseEventTimer with the order number each time show()
        // runs.
        new ReportPurchaseEventTimer(orderNo).start();
    }

    /**
     * 获取应用名称
     */
    public static synchronized String getAppName(Context context, String retName) {
        // Reads the app's label resource; when the label is a literal string, labelRes is 0 and
        // getString throws, so retName is returned, as it is for any other exception.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retName;
    }

    @Override
    public void closeDialog() {
        // Routed through the overridden dismissAllowingStateLoss, so it also cancels pending
        // requests.
        dismissAllowingStateLoss();
    }

    @Override
    public void backpressDialog() {
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Cancels every request in the global OkGo client, not only the order and QR requests
        // started here, before the fragment is removed.
        OkGo.getInstance().cancelAll();
        super.dismissAllowingStateLoss();
    }

    @Override
    public void startLoad() {
        // Requires initView to have run, since the overlay views and the animation are assigned
        // there.
        fl_dialog_pay_obtain_loading.setVisibility(View.VISIBLE);
        iv_dialog_pay_obtain_loading.startAnimation(animation);
    }

    @Override
    public void endLoad() {
        fl_dialog_pay_obtain_loading.setVisibility(View.GONE);
        iv_dialog_pay_obtain_loading.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        // Resource ids are looked up by name on each click and compared with the clicked view's
        // id.
        if (v.getId() == CommonUtils.getWidgetRes("iv_dialog_payobtain_layout_close")) {
            dismissAllowingStateLoss();
        } else if (v.getId() == CommonUtils.getWidgetRes("tv_dialog_pay_obtain_wx")) {
            // With WeChat present, the server order URL is requested; otherwise the user is told
            // and sent to the QR-code route.
            if (checkWxInstalled(v.getContext())) {
                HttpManager.getWxPayOrder(orderNo, wxPayOrderJsonCallBack);
            } else {
                CommonUtils.showToast(activity,"未安装微信，即将跳转至扫码支付");
                jumpToWxQrCodePay();
            }
        } else if (v.getId() == CommonUtils.getWidgetRes("tv_dialog_pay_obtain_ali")) {
            // Same split for Alipay: if the app is present, order strings are fetched; if it is
            // absent, the QR code is used.
            if (checkAliPayInstalled(v.getContext())) {
                HttpManager.getAliPayOrder(orderNo, aliPayJsonCallBack);
            } else {
                CommonUtils.showToast(activity,"未安装支付宝，即将跳转至扫码支付");
                jumpToAliQrCodePay();
            }
        }

    }

    private void  jumpToAliQrCodePay(){
        // On a non-success code, only the server message is toasted and the dialog stays open; on
        // success, the URL is shown in PayQrCodeDialog while this dialog stays shown.
        HttpManager.getAliPayQrCode(orderNo,new JsonCallback<LzyResponse<QrCodeBean>>(){
            @Override
            public void onSuccess(Response<LzyResponse<QrCodeBean>> response) {
                LzyResponse<QrCodeBean> lzyResponse = response.body();
                if(lzyResponse.code!=HttpConstants.SUCCESS_CODE){
                    CommonUtils.showToast(activity,lzyResponse.message);
                }else {
                    String url = lzyResponse.data.getUrl();
                    showPayQrCode(getActivity(),url);
                }
            }
        });
    }

    private void jumpToWxQrCodePay() {
        // Mirrors jumpToAliQrCodePay, using the WeChat QR endpoint.
        HttpManager.getWxPayQrCode(orderNo,new JsonCallback<LzyResponse<QrCodeBean>>(){
            @Override
            public void onSuccess(Response<LzyResponse<QrCodeBean>> response) {
                LzyResponse<QrCodeBean> lzyResponse = response.body();
                if(lzyResponse.code!=HttpConstants.SUCCESS_CODE){
                    CommonUtils.showToast(activity,lzyResponse.message);
                }else {
                    String url = lzyResponse.data.getUrl();
                    showPayQrCode(getActivity(),url);
                }
            }
        });
    }

    /**
     * Static so it needs only an Activity: it puts the URL in the arguments under KEY_QR_STR and
     * shows PayQrCodeDialog on that activity's fragment manager.
     */
    public static void showPayQrCode(Activity activity, String url) {

        PayQrCodeDialog payQrCodeDialog = new PayQrCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_QR_STR,url);
        payQrCodeDialog.setArguments(bundle);
        payQrCodeDialog.show(activity.getFragmentManager(), PayQrCodeDialog.class.getSimpleName());
    }





    /**
     * Message what value that tags the Alipay result posted from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    public static final String  PAY_SUCCESS = "9000";
    public static final String  PAY_CONNECT_ERRO= "6002";
    public static final String  PAY_CANCLE= "6001";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    HashMap<String, String> result = (HashMap<String, String>) msg.obj;
                    /**
                     resultStatus
                     9000	订单支付成功
                     6001	用户中途取消
                     6002	网络连接出错
                     其它	其它支付错误
                     */
                    String resultStatus = result.get("resultStatus");
                    // Success and cancel both notify the callback and then dismiss 1500 ms later
                    // through a main-looper Handler; if payCallBack is null, neither happens and
                    // the dialog stays open.
                    if (PAY_SUCCESS.equals(resultStatus)) {
                        if(payCallBack!=null){
                            payCallBack.paySuccess();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissAllowingStateLoss();
                                }
                            },1500);

                        }
                    } else if(PAY_CANCLE.equals(resultStatus)){
                        //用户取消支付
                        if(payCallBack!=null){
                            payCallBack.canclePay();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissAllowingStateLoss();
                                }
                            },1500);
                        }

                    } else if(PAY_CONNECT_ERRO.equals(resultStatus)){
                        //网络连接出错
                        if(payCallBack!=null){
                            // Network errors and any other status only report failure; the dialog
                            // stays open with its buttons still usable.
                            payCallBack.payFail("网络连接出错");
                        }
                    }  else {
                        // 其它值判断为支付失败
                        if(payCallBack!=null){
                            payCallBack.payFail("支付异常");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Handles the WeChat order reply: a non-success code toasts and closes, an empty URL reports
     * failure, a recognised pay URL is opened by ACTION_VIEW, and any other URL is logged and
     * toasted while the dialog stays open.
     */
    JsonCallback<LzyResponse<WxPayOrderBean>> wxPayOrderJsonCallBack = new JsonCallback<LzyResponse<WxPayOrderBean>>() {
        @Override
        public void onSuccess(Response<LzyResponse<WxPayOrderBean>> response) {
            LzyResponse<WxPayOrderBean> lzyResponse = response.body();
            if (lzyResponse.code != HttpConstants.SUCCESS_CODE) {
                CommonUtils.showToast(activity, lzyResponse.message);
                closeDialog();
            } else {
                String url = lzyResponse.data.getUrl();
                if (TextUtils.isEmpty(url)) {
                    if(payCallBack!=null){
                        payCallBack.payFail("获取订单信息失败");
                    }
                } else if (url.startsWith("https://wx.tenpay.com") ||
                        url.startsWith("http://wx.tenpay.com") ||
                        url.startsWith("weixin://wap/pay?")) {
                    // Only URLs with one of the three accepted prefixes reach the system; the
                    // dialog closes once startActivity returns.
                    CommonUtils.showToast(activity, "支付跳转中");
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        closeDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // No handler for the URL means WeChat is missing after all, so the QR
                        // route is used; other exceptions are only printed and the dialog stays
                        // open.
                        if(e instanceof ActivityNotFoundException){
                            CommonUtils.showToast(activity,"未安装微信，即将跳转至扫码支付");
                            jumpToWxQrCodePay();
                            return;
                        }
                    }

                } else {
                    Log.e(TAG, "wx pay url: " + url);
                    CommonUtils.showToast(activity, "发生未知异常");
                }
            }
        }

        @Override
        public void onError(String message, int code) {
            // Request failures report the message but leave the dialog open.
            if(payCallBack!=null){
                payCallBack.payFail(message);
            }
        }
    };

    /**
     * Handles the Alipay order reply; data holds order strings, and only the first one is paid.
     */
    JsonCallback<LzyResponse<List<String>>> aliPayJsonCallBack = new JsonCallback<LzyResponse<List<String>>>() {
        @Override
        public void onSuccess(Response<LzyResponse<List<String>>> response) {
            LzyResponse<List<String>> lzyResponse = response.body();
            if (lzyResponse.code != HttpConstants.SUCCESS_CODE) {
                CommonUtils.showToast(activity, lzyResponse.message);
                closeDialog();
            } else {
                if(lzyResponse.data.isEmpty()){

                }else {
                    // Checked again when the reply arrives; if Alipay is not found then, the QR
                    // route is used instead.
                    if(checkAliPayInstalled(activity)){
                        final String orderInfo = lzyResponse.data.get(0);   // 订单信息
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 returns only when the Alipay flow ends; its result map is
                                // wrapped in a Message tagged SDK_PAY_FLAG and sent to mHandler.
                                PayTask alipay = new PayTask(activity);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 必须异步调用
                        new Thread(payRunnable).start();

                    }else {
                        CommonUtils.showToast(activity,"未安装支付宝，即将跳转至扫码支付");
                        jumpToAliQrCodePay();
                    }
                }
            }
        }

        @Override
        public void onError(String message, int code) {
            if(payCallBack!=null){
                payCallBack.payFail(message);
            }
        }
    };

    /**
     * Probe URI used only to ask whether any installed activity handles the weixin scheme; it is
     * never launched.
     */
    private static final String IS_WX_INSTALLED_STR = "weixin://wap/pay?test";

    private boolean checkWxInstalled(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(IS_WX_INSTALLED_STR));
        // resolveActivity returns null when no activity matches, which is read as WeChat not being
        // installed.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    private static final String REGEX_URL = "https://api.paysdk.example/Android/weixin_reg.html";
    private static final String REG = "weixin://[\\w\\/\\?\\%\\&\\=]+";

    private boolean checkAliPayInstalled(Context context) {
        // Same probe for the alipays scheme; the intent is resolved but never started.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName!=null;
    }
}

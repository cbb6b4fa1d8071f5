/*
 * Runs game purchases from one shared instance, either through a Tencent YSDK recharge or through
 * a pay flow the server chooses. payByThirdOrYsdk gathers login and product data, and createOrder
 * signs and posts the order. On success, createOrder either hands off to IdentifyConfigUtils or
 * queries the YSDK balance. A short balance leads to ysdkPay, while a sufficient balance goes
 * straight to delivery polling. LoopTimer keeps calling notifyServerDeliverProduct until the
 * server confirms, and it shares the isPaySucc, orderNo and loopTimer fields with the payment
 * callbacks. Results reach the game through GameListener.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.cybefen.clustersdk.bean.BalanceBean;
import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.PayInfo;
import com.cybefen.clustersdk.listener.GameListener;
import com.cybefen.clustersdk.utils.IdentifyConfigUtils;
import com.cybefen.clustersdk.yyb.LoginDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.constant.Constant;
import com.dordadex.http.constant.HttpConstants;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.http.update.bean.PayOrderBean;
import com.dordadex.ui.pay.PayParams;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.SPUtils;
import com.dordadex.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {
    private String gameKey;
    public LoginResultBean mUser;
    private LoginDialog ysdkLoginDialog;
    Activity activity;
    private GameListener gameListener;
    private ProgressDialog progressDialog;
    /**
     * Order number from the last successful order request, or empty when the server returned none;
     * every new order overwrites it because the helper is a single shared instance.
     */
    private String orderNo;
    /**
     * At most one delivery poll is kept here; each place that starts one cancels the previous
     * timer first.
     */
    private LoopTimer loopTimer;
    /**
     * Set false when a recharge or poll starts and set true only when the server confirms
     * delivery; LoopTimer reads it to stop polling and to decide whether to report failure.
     */
    private boolean isPaySucc;

    private SdkHelper() {

    }

    /**
     * Returns the one instance held by SdkHelperHolder, created when that holder class is first
     * loaded.
     */
    public static SdkHelper getInstance() {
        return SdkHelperHolder.instance;
    }


    void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    public GameListener getGameListener() {
        return gameListener;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The dialog and its listener are built only on the first call and then reused, so the toast
     * in the listener uses the activity from that first call, while show uses the current one.
     */
    public void showLoginDialog(final Activity activity) {
        if (ysdkLoginDialog == null) {
            ysdkLoginDialog = new LoginDialog();
            ysdkLoginDialog.setLoginListener(new LoginDialog.LoginListener() {
                @Override
                public void startLogin(ePlatform platform) {
                    // WeChat login starts only when the WeChat app is installed, and otherwise a
                    // toast asks the user to install it; QQ login starts without such a check.
                    if (platform == ePlatform.WX) {
                        final boolean wxInstalled = YSDKApi.isPlatformInstalled(ePlatform.WX);
                        if (wxInstalled) {
                            YSDKApi.login(ePlatform.WX);
                        } else {
                            Toast.makeText(activity, "未安装微信，请安装后再试", Toast.LENGTH_SHORT).show();
                        }
                    } else if (platform == ePlatform.QQ) {
                        YSDKApi.login(ePlatform.QQ);
                    }
                }
            });
        }

        ysdkLoginDialog.show(activity.getFragmentManager(), LoginDialog.TAG, false);
    }

    void dismissLoginDialog() {
        if (ysdkLoginDialog != null) {
            ysdkLoginDialog.dismiss();
        }
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    /**
     * Fills a new UserLoginRet from YSDK's stored login record; payByThirdOrYsdk treats a nonzero
     * flag on it as an expired login.
     */
    private static UserLoginRet getUserLoginRet() {
        UserLoginRet userLoginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(userLoginRet);
        return userLoginRet;
    }


    /**
     * Entry point for a purchase, with the amount given in fen as a decimal string. In YSDK mode
     * it reads the login record, icon bytes and ext JSON, then either logs the user out on a
     * nonzero flag or creates the order with them; in any other mode it creates a plain order.
     */
    public void payByThirdOrYsdk(Activity activity, String amount, String productId,
                                 String productName, String gameFsNum, String roleId,
                                 String roleName, String serverId, String serverName,
                                 String callbackUrl, String extendData, int imgResId) {
        if (ClusterSdk.isYsdk()) {
            UserLoginRet userLoginRet = getUserLoginRet();
            // The icon is decoded and the ext JSON is built before the login check, so both run
            // even when the login turns out to be expired.
            byte[] imgBytes = getImgBytes(activity, imgResId);
            JSONObject extJson = getExtJson(productId, gameFsNum, roleId, roleName, serverId, serverName, userLoginRet, amount);
            if (userLoginRet.flag != 0) {
                Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
                // Calls logoutCallback(true) on the listener of getInstance, which is this same
                // instance.
                SdkHelper.getInstance().getGameListener().logoutCallback(true);
            } else {
                createOrder(activity, amount, productName, gameFsNum, serverName, roleName,
                        callbackUrl, extendData, true, imgBytes, extJson, userLoginRet);
            }
        } else {
            createOrder(activity, amount, productName, gameFsNum, serverName, roleName,
                    callbackUrl, extendData, false, null, null, null);
        }
    }

    private void createOrder(final Activity activity, final String amount,
                             final String productName, final String gameFsNum,
                             final String serverName, final String roleName,
                             String callbackUrl, String extendData, final boolean isYsdk,
                             final byte[] appResData, final JSONObject ysdkExt,
                             final UserLoginRet user) {
        // TreeMap keeps its keys sorted, so encryptPaySign receives the fields, and the form
        // parameters are copied, in a stable key order.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("game_fs_num", gameFsNum);
        map.put("fs_value", amount);
        map.put("role_name", roleName);
        map.put("server", serverName);
        map.put("props_name", productName);
        map.put("callback_url", callbackUrl);
        map.put("extend_data", extendData);
        // yyb_game is present only for YSDK orders, so only their signature covers it.
        if (isYsdk) {
            map.put("yyb_game", gameKey);
        }
        // The signature is computed before sign itself is added, so it covers only the order
        // fields.
        String sign = Utils.encryptPaySign(map);
        map.put("sign", sign);
        HttpParams params = new HttpParams();
        for (String key : map.keySet()) {
            params.put(key, map.get(key));
        }
        // Auth header value from shared preferences, sent on both the order request and the
        // balance request.
        final String auth = SPUtils.getString(activity, Constant.KEY_HTTP_AUTH_HEADER);
        OkGo.<LzyResponse<PayOrderBean>>post("https://api.sdk.example/sdk/v1/jzac")
                .headers(Constant.KEY_HTTP_AUTH_HEADER, auth)
                .params(params)
                .execute(new JsonCallback<LzyResponse<PayOrderBean>>() {

                    @Override
                    public void onStart(Request<LzyResponse<PayOrderBean>, ? extends Request> request) {
                        super.onStart(request);
                        // One progress dialog is reused across orders of the same activity; another
                        // activity gets its own.
                        if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
                            progressDialog = ProgressDialog.show(activity, "提示", "正在加载中,请稍候");
                            progressDialog.setOwnerActivity(activity);
                        } else {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<LzyResponse<PayOrderBean>> response) {
                        // Stored on the shared field so the balance and delivery steps below use
                        // it; a null order number becomes an empty string.
                        PayOrderBean data = response.body().data;
                        orderNo = data.getFs_number() == null ? "" : data.getFs_number();
                        if (isYsdk) {
                            // For YSDK the order is followed by a balance query; QQ logins send
                            // their pay token as access_token, and WeChat logins send their access
                            // token.
                            OkGo.<LzyResponse<BalanceBean>>post(YsdkConstants.BALANCE_URL)
                                    .headers(Constant.KEY_HTTP_AUTH_HEADER, auth)
                                    .params("openid", user.open_id)
                                    .params("access_token", user.platform == ePlatform.QQ.val()
                                            ? user.getPayToken() : user.getAccessToken())
                                    .params("game", gameKey)
                                    .params("pf", user.pf)
                                    .params("pfkey", user.pf_key)
                                    .params("pay_type", user.platform == ePlatform.QQ.val() ? "qq" : "wx")
                                    .execute(new JsonCallback<LzyResponse<BalanceBean>>() {
                                        @Override
                                        public void onSuccess(com.lzy.okgo.model.Response<LzyResponse<BalanceBean>> response) {
                                            LzyResponse<BalanceBean> lzyResp = response.body();
                                            // Any other code shows the server message and stops
                                            // without a recharge.
                                            if (lzyResp.code == HttpConstants.SUCCESS_CODE) {
                                                BalanceBean balanceBean = lzyResp.data;
                                                String yybPayMoney;
                                                try {
                                                    // Converts the fen amount with the returned rate; a
                                                    // malformed amount ends the flow with a toast.
                                                    yybPayMoney = getYybMoney(amount, balanceBean.getRate());
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(activity, "金额格式有误", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // Falls back to a real recharge when the balance is
                                                // empty or below the converted price; a balance that
                                                // covers it offers balance payment.
                                                if (balanceBean.getBalance() <= 0 || balanceBean.getBalance() < Integer.parseInt(yybPayMoney)) {
                                                    HttpParams httpParams = getPayHttpParams(user, orderNo, yybPayMoney);
                                                    // ysdkPay recharges yybPayMoney and starts delivery
                                                    // polling only when YSDK reports the payment as
                                                    // made.
                                                    ysdkPay(activity, yybPayMoney, appResData, ysdkExt, httpParams);
                                                } else {
                                                    // The message text is the order amount converted
                                                    // from fen to yuan; cancelling only closes the
                                                    // dialog and sends no listener callback.
                                                    new AlertDialog.Builder(activity)
                                                            .setCancelable(false)
                                                            .setTitle("余额支付")
                                                            .setMessage("余额：" + CommonUtils.fenConvertToYuan(amount) + "元")
                                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            })
                                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // Any running poll is cancelled before a new one
                                                                    // starts, so only one timer polls against the shared
                                                                    // isPaySucc flag.
                                                                    if (loopTimer != null) {
                                                                        loopTimer.cancel();
                                                                        loopTimer = null;
                                                                    }
                                                                    // Balance payment skips the YSDK recharge and goes
                                                                    // directly to delivery polling with the converted
                                                                    // amount.
                                                                    loopTimer = new LoopTimer(getPayHttpParams(user, orderNo, yybPayMoney));
                                                                    loopTimer.start();
                                                                }
                                                            }).show();
                                                }
                                            } else {
                                                CommonUtils.showToast(activity, lzyResp.message);
                                            }
                                        }

                                        @Override
                                        public void onError(String message, int code) {
                                            // A failed balance query is reported to the game as a
                                            // payment failure when a listener is set.
                                            CommonUtils.showToast(activity, message);
                                            if (gameListener != null) {
                                                gameListener.payFail(message);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            // Dismisses the progress dialog from onStart; the
                                            // order request's own onFinish dismisses it as well.
                                            progressDialog.dismiss();
                                        }
                                    });
                        } else {
                            // Non-YSDK orders pass the server-chosen pay type and the order
                            // details to IdentifyConfigUtils.identifyFromPay.
                            String payType = data.getType();
                            PayParams params = new PayParams();
                            params.setAmount(amount);
                            params.setOrderNo(orderNo);
                            params.setProductName(productName);
                            params.setRoleName(roleName);
                            params.setServerName(serverName);
                            IdentifyConfigUtils.identifyFromPay(payType, true, params);
                        }
                    }

                    @Override
                    public void onError(String message, int code) {
                        // A failed order request shows the message and reports payFail when a
                        // listener is set.
                        CommonUtils.showToast(activity, message);
                        if (gameListener != null) {
                            gameListener.payFail(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Builds the ext payload for the YSDK recharge: login identity, both tokens, order number and
     * amount at the top level, with role, server and product details nested under data. A
     * JSONException is only printed, so the returned object may be partly filled.
     */
    private JSONObject getExtJson(String productId, String fsNum, String roleId, String roleName, String serverId, String serverName, UserLoginRet loginRet, String fsValue) {
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("l_type", loginRet.platform == ePlatform.QQ.val() ? "QQ" : "WX");
            extJson.put("openid", loginRet.open_id);
            extJson.put("pay_token", loginRet.getPayToken());
            extJson.put("access_token", loginRet.getAccessToken());
            extJson.put("app_order_id", fsNum);
            extJson.put("amount", fsValue);
            extJson.put("pf", loginRet.pf);
            extJson.put("pfkey", loginRet.pf_key);
            JSONObject data = new JSONObject();
            data.put("role_id", roleId);
            data.put("role_name", roleName);
            data.put("server_id", serverId);
            data.put("server_name", serverName);
            data.put("order_id", fsNum);
            data.put("product_id", productId);
            extJson.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extJson;
    }

    /**
     * Parameters for the delivery request: amt is the converted amount parsed to int, and billno
     * ties the request to the order number from createOrder.
     */
    private HttpParams getPayHttpParams(UserLoginRet user, String orderNo, String realFsValue) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("openid", user.open_id);
        httpParams.put("access_token", user.getAccessToken());
        httpParams.put("pay_token", user.getPayToken());
        httpParams.put("game", gameKey);
        httpParams.put("pf", user.pf);
        httpParams.put("pfkey", user.pf_key);
        httpParams.put("billno", orderNo);
        httpParams.put("amt", Integer.parseInt(realFsValue));
        httpParams.put("pay_type", user.platform == ePlatform.QQ.val() ? "qq" : "wx");
        return httpParams;
    }

    /**
     * Decodes the drawable resource and re-encodes it as PNG bytes for the recharge call; because
     * PNG is lossless, the quality argument has no effect.
     */
    private byte[] getImgBytes(Context context, int resId) {
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), resId);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    // converts the amount in fen into the YSDK currency using the given rate
    private String getYybMoney(String fsValue, int rate) throws NumberFormatException {
        // value is fen per unit of the YSDK currency: rate 10 gives 10, so "600" fen becomes 60.
        // Integer division drops any remainder, so "605" also gives 60.
        int value = 100 / rate;
        return String.valueOf(Integer.parseInt(fsValue) / value);
    }

    /**
     * Starts a YSDK recharge of the converted amount with the icon bytes and ext JSON, clearing
     * isPaySucc first. Only a paid result starts delivery polling; cancel, error, unknown and
     * nonzero-ret outcomes go through payFail.
     */
    private void ysdkPay(Context context, String realFsValue, byte[] appResData,
                         JSONObject ysdkExt, HttpParams httpParams) {
        isPaySucc = false;
        YSDKApi.recharge("1", realFsValue, false, appResData, ysdkExt.toString(), new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {
                // A zero ret means payState tells the outcome, and a payState outside these four
                // cases does nothing; any other ret is explained by flag.
                if (ret.ret == 0) {
                    switch (ret.payState) {
                        case 0: // paid
                            Log.e("payState", "用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道："
                                    + ret.payChannel + ";发货状态：" + ret.provideState
                                    + ";业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString());
                            if (gameListener != null) {
                                // The game hears of the YSDK payment before delivery is confirmed;
                                // the poll that follows may call paySuccess again once the server
                                // confirms.
                                gameListener.paySuccess(PayInfo.payRetToPayInfo(ret));
                            }
                            if (loopTimer != null) {
                                loopTimer.cancel();
                                loopTimer = null;
                            }
                            // The delivery poll uses the parameters built in createOrder for this
                            // order.
                            loopTimer = new LoopTimer(httpParams);
                            loopTimer.start();
                            break;
                        case 1: // cancelled
                            YsdkUtils.showToast(context, "用户取消支付");
                            if (gameListener != null) {
                                gameListener.payFail("用户取消支付");
                            }
                            Log.e("payState", "用户取消支付：" + ret.toString());
                            break;
                        case 2: // error
                            YsdkUtils.showToast(context, "支付异常");
                            if (gameListener != null) {
                                gameListener.payFail("支付异常，请稍后重试");
                            }
                            Log.e("payState", "支付异常" + ret.toString());
                            break;
                        case -1: // unknown
                            YsdkUtils.showToast(context, "用户支付结果未知，建议查询余额");
                            if (gameListener != null) {
                                gameListener.payFail("用户支付结果未知，请联系客服");
                            }
                            Log.e("payState", "用户支付结果未知，建议查询余额：" + ret.toString());
                            break;
                    }
                } else {
                    // Flags 4001 and 4002 get their own messages, and every other flag is reported
                    // as a generic payment error.
                    switch (ret.flag) {
                        case 4001:
                            YsdkUtils.showToast(context, "用户取消支付");
                            if (gameListener != null) {
                                gameListener.payFail("用户取消支付");
                            }
                            //用户取消
                            Log.e("payState", "用户取消支付：" + ret.toString());
                            break;
                        case 4002:
                            YsdkUtils.showToast(context, "支付失败，参数错误");
                            if (gameListener != null) {
                                gameListener.payFail("支付失败，参数错误");
                            }
                            Log.e("payState", "支付失败，参数错误" + ret.toString());
                            break;
                        default:
                            YsdkUtils.showToast(context, "支付异常");
                            if (gameListener != null) {
                                gameListener.payFail("支付异常，请稍后重试");
                            }
                            Log.e("payState", "支付异常" + ret.toString());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Asks the server to deliver the paid order, letting OkGo retry the request up to 10 times; on
     * a success code it sets isPaySucc and reports success to the game. The auth header is read
     * through the application context from DordaDexEngine instead of an activity.
     */
    private void notifyServerDeliverProduct(HttpParams httpParams) {
        final String auth = SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(), Constant.KEY_HTTP_AUTH_HEADER);
        OkGo.<SimpleResponse>post(YsdkConstants.PAY_URL)
                .headers(Constant.KEY_HTTP_AUTH_HEADER, auth)
                .params(httpParams)
                .retryCount(10)
                .execute(new JsonCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<SimpleResponse> response) {
                        if (response.body().code == HttpConstants.SUCCESS_CODE) {
                            isPaySucc = true;
                            if (gameListener != null) {
                                PayInfo info = new PayInfo();
                                info.payState = 1;
                                info.extendInfo = "success";
                                gameListener.paySuccess(info);
                            }
                        }
                    }

                    @Override
                    public void onError(String message, int code) {

                    }
                });
    }

    /**
     * Cancels any delivery poll; a cancelled CountDownTimer skips onFinish, so no failure is
     * reported afterwards.
     */
    public void stopLoopTimer() {
        if (loopTimer != null) {
            loopTimer.cancel();
            loopTimer = null;
        }
    }

    /**
     * Polls delivery every 15 seconds for up to 2 minutes, stopping early once delivery is
     * confirmed; an order still undelivered when time runs out is reported as failed.
     */
    private class LoopTimer extends CountDownTimer {
        /**
         * Delivery parameters sent on every tick.
         */
        private HttpParams httpParams;

        public LoopTimer(HttpParams httpParams) {
            // Runs for 120000 ms and ticks every 15000 ms; the constructor also clears isPaySucc,
            // so each poll starts unconfirmed.
            super(2 * 60 * 1000, 15 * 1000);
            this.httpParams = httpParams;
            isPaySucc = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Once an earlier delivery request has succeeded, the timer cancels itself, which also
            // skips onFinish; otherwise it sends another delivery request.
            if (isPaySucc) {
                cancel();
            } else {
                notifyServerDeliverProduct(httpParams);
            }
        }

        @Override
        public void onFinish() {
            // Reached only when the full two minutes pass without cancellation; failure is
            // reported unless a late success has already set isPaySucc.
            if (!isPaySucc && gameListener != null) {
                gameListener.payFail("发货失败，请联系客服");
            }
        }
    }

    /**
     * Holds the single instance, which is created lazily the first time getInstance touches this
     * class.
     */
    private static class SdkHelperHolder {
        private final static SdkHelper instance = new SdkHelper();
    }
}

/*
 * Drives YSDK login and logout for a game and relays the results to the GameListener held by
 * SdkHelper. login either reuses a cached YSDK session or starts a QQ or WX login or the login
 * dialog. YSDK then reports back through the UserListener registered in setUserListener, which
 * passes successful results to notifyServerLogin. That method posts the credentials to the SDK
 * server, stores the returned user in SdkHelper.mUser, closes the dialog and notifies the
 * listener. Each listener call is skipped when no game listener is set.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cybefen.channel.utils.ChannelHelper;
import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.listener.GameListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.dordadex.http.constant.Constant;
import com.dordadex.http.constant.HttpConstants;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.SPUtils;

import java.util.HashMap;

/**
 * ysdk功能的入口
 */
public class YsdkUtils {
    final static String gameListenerIsNull = "You should call YsdkUtils.setGameListener in your activity";


    /**
     * The class has only static members, so it is never instantiated.
     */
    private YsdkUtils() {
    }

    /**
     * 调用登录
     */
    public static void login(Activity activity) {

        // getLoginRecord fills ret with the cached YSDK session and returns the platform of the
        // last login; the code treats flag 0 as a usable cached session.
        UserLoginRet ret = new UserLoginRet();
        int loginRecord = YSDKApi.getLoginRecord(ret);
        if (ret.flag == 0) {
            // With no game listener set, a cached session gives no callback and sends no server
            // request.
            if (SdkHelper.getInstance().getGameListener() != null) {
                if (SdkHelper.getInstance().mUser != null) {
                    //登录过
                    SdkHelper.getInstance().getGameListener().loginSuccess(SdkHelper.getInstance().mUser);
                } else {
                    //说明第一次登录，但是已经有ysdk的登录缓存
                    notifyServerLogin(activity, ret, SdkHelper.getInstance().getGameKey());
                }
            }
        } else {
            // 上次登录记录：2 微信，1 QQ，0 无
            if (loginRecord == ePlatform.WX.val())
                YSDKApi.login(ePlatform.WX);
            else if (loginRecord == ePlatform.QQ.val())
                YSDKApi.login(ePlatform.QQ);
            else if (loginRecord == ePlatform.None.val()) {
                // A record value other than WX, QQ or None does nothing. Results of YSDKApi.login
                // arrive in the listener set by setUserListener, so it must already be registered
                // for the login to finish.
                SdkHelper.getInstance().showLoginDialog(activity);
            }
        }
    }

    /**
     * 注销
     */
    public static void logout(Activity activity) {
        // logoutCallback gets true as soon as YSDKApi.logout returns; no result from YSDK is
        // waited for.
        YSDKApi.logout();
        if (SdkHelper.getInstance().getGameListener() != null) {
            SdkHelper.getInstance().getGameListener().logoutCallback(true);
        }

    }

    /**
     * Registers the YSDK user listener. The activity captured here is later used for
     * SharedPreferences reads and toasts in notifyServerLogin.
     */
    static void setUserListener(final Activity activity) {
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(final UserLoginRet ret) {
                // A failed YSDK login closes the dialog and tells the game listener.
                if (ret.flag != 0) {
                    SdkHelper.getInstance().dismissLoginDialog();
                    if (SdkHelper.getInstance().getGameListener() != null) {
                        SdkHelper.getInstance().getGameListener().loginFail();
                    }
                } else {
                    notifyServerLogin(activity, ret, SdkHelper.getInstance().getGameKey());
                }
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
                Log.e("testtest", "OnWakeupNotify" + ret.toString());
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
                Log.e("testtest", "OnRelationNotify" + ret.toString());
            }
        });
    }

    public static void setGameListener(GameListener gameListener) {
        SdkHelper.getInstance().setGameListener(gameListener);
    }

    static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Posts the YSDK credentials with the stored auth header and retries up to 10 times.
     * login_type is "qq" only when platform equals the QQ value; every other platform value, None
     * included, becomes "wx".
     */
    private static void notifyServerLogin(final Activity activity, final UserLoginRet ret, String gameKey) {
        String loginType = ret.platform == ePlatform.QQ.val() ? "qq" : "wx";
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("openid", ret.open_id);
        paramsMap.put("access_token", ret.getAccessToken());
        paramsMap.put("login_type", loginType);
        paramsMap.put("game", gameKey);
        paramsMap.put("pf", ret.pf);
        paramsMap.put("pfkey", ret.pf_key);
        paramsMap.put("pay_token", ret.getPayToken());
        // The header value is read from SharedPreferences under the same key that names the
        // header.
        String token = SPUtils.getString(activity, Constant.KEY_HTTP_AUTH_HEADER);
        OkGo.<LzyResponse<LoginResultBean>>post("https://api.sdk-host.example/v1/login/yyb")
                .headers(Constant.KEY_HTTP_AUTH_HEADER, token)
                .params(paramsMap)
                .retryCount(10)
                .execute(new JsonCallback<LzyResponse<LoginResultBean>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {
                        LzyResponse<LoginResultBean> loginResultLzyResponse = response.body();
                        // Only the success code finishes the login; any other code leaves the
                        // dialog open and calls no listener.
                        if (loginResultLzyResponse.code == HttpConstants.SUCCESS_CODE) {
                            // The token is read again when the response arrives and stored on the
                            // bean, so getToken returns it.
                            String token = SPUtils.getString(activity, Constant.KEY_HTTP_AUTH_HEADER);
                            LoginResultBean loginResultBean = loginResultLzyResponse.data;
                            loginResultBean.setToken(token);
                            // Cached so that later login calls with a valid YSDK session answer
                            // from memory without another request.
                            SdkHelper.getInstance().mUser = loginResultBean;
                            if (loginResultBean.is_new) {
                                //新用户上报注册事件
                                ChannelHelper.getInstance().onRegisterEvent();
                            }
                            SdkHelper.getInstance().dismissLoginDialog();
                            if (SdkHelper.getInstance().getGameListener() != null) {
                                SdkHelper.getInstance().getGameListener().loginSuccess(loginResultBean);
                            }

                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // Every error reports loginFail. Blacklist codes also show the server
                        // message, and the dialog is closed last.
                        if (SdkHelper.getInstance().getGameListener() != null) {
                            SdkHelper.getInstance().getGameListener().loginFail();
                        }

                        if (code == Constant.CODE_DEVICE_BLACKLIST || code == Constant.CODE_IP_BLACKLIST) {
                            CommonUtils.showToast(activity, msg);
                        }
                        SdkHelper.getInstance().dismissLoginDialog();
                    }
                });
    }


}

/*
 * Bridges the host framework's PluginProtocol calls to ClusterSdk. initApplication starts
 * ClusterSdk with the appkey from the channel configuration. initActivity stores the activity in a
 * static field and registers a GameListener that relays login and logout results to
 * ChannelSdkManager and ChannelListenerContainer. Login, logout and pay then act on that stored
 * activity. Token and uid from a successful login are kept in fields for getLoginData.
 * initActivity must run before login, logout or pay, since they all use sActivity.
 */
package com.talvalio.dingdingmao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.callback.RealNameCallBack;
import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.gamecenter.R;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.plugin.PluginProtocol;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;
import com.cybefen.clustersdk.ClusterSdk;
import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.PayInfo;
import com.cybefen.clustersdk.listener.GameListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoSdkEnginePlugin implements PluginProtocol {

    private static String TAG = "OppoSdkEnginePlugin";
    /**
     * Static, so it is shared across instances. It is set only by initActivity and stays null
     * until then.
     */
    private static Activity sActivity;
    /**
     * Filled with uid by loginSuccess and read by getLoginData; both are null before any login.
     */
    private String token;
    private String uid;
    private String gameRoleId;
    private String gameRoleName;
    private String gameRoleGrade;
    private String roleServiceID;
    private String roleServiceName;
    private String level;

    @Override
    public void initApplication(Context context) {
        try {
            Log.e("opposdk", "SDKinit"+Configurationer.getChannelConf().getValue("appkey").toString());
            // The application context is cast to Application. A JSONException from reading the
            // appkey is caught and printed, and ClusterSdk is then left uninitialized.
            ClusterSdk.init((Application) context.getApplicationContext(), Configurationer.getChannelConf().getValue("appkey").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initActivity(Context context) {
        sActivity = (Activity) context;
        // Device info is sent before the listener is registered.
        ClusterSdk.uploadDeviceInfo(sActivity);
        ClusterSdk.initListener(sActivity, new GameListener() {
            @Override
            public void loginSuccess(LoginResultBean bean) {
                token = bean.getToken();
                uid = bean.getSlug();
                // Token and uid are stored before this report, so they are in place if
                // getLoginData is called in response. Code 1 signals success.
                ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
            }

            // The pay and identity callbacks are empty, so their results are not relayed to the
            // host.
            @Override
            public void paySuccess(PayInfo payInfo) {
            }

            @Override
            public void identifySuc(LoginResultBean loginInfo) {
            }

            @Override
            public void identifyCancel() {
            }

            @Override
            public void identifyFail(int code, String message) {
            }

            @Override
            public void loginFail() {
                // Login failure is reported as code 2 with no data.
                ChannelSdkManager.getInstance().onChannelLogined(2, "login Failure", null);
            }

            @Override
            public void logoutCallback(boolean isLogout) {
                // Only a logout that succeeded is reported, as code 7.
                if (isLogout) {
                    ChannelListenerContainer.getInstance().onResult(7, "LOGOUT SUCCESS", null);
                }
            }

            @Override
            public void payFail(String errorMsg) {
            }
        });
    }

    @Override
    public void login(Context context) {
        // new Handler() binds to the calling thread's Looper, so login must be called on a thread
        // that has one. ClusterSdk.login runs 2000 ms later on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ClusterSdk.login(sActivity);
            }
        }, 2000);
    }

    @Override
    public void logout() {
        // The result comes back through logoutCallback, registered in initActivity.
        ClusterSdk.logout(sActivity);
    }

    @Override
    public void accountSwitch(Context context) {
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public void uploadRole(Map data_map) {
        // Each key must be present: a missing one yields null, and toString on it throws. The
        // level value fills both gameRoleGrade and level.
        gameRoleId = data_map.get("role_id").toString();
        gameRoleName = data_map.get("role_name").toString();
        gameRoleGrade = data_map.get("level").toString();
        roleServiceID = data_map.get("server_id").toString();
        roleServiceName = data_map.get("server_name").toString();

        String actionType = data_map.get("type").toString();
        level = data_map.get("level").toString();
        Log.e("uploadRole", "gameRoleId" + gameRoleId);
        Log.e("uploadRole", "gameRoleName" + gameRoleName);
        Log.e("uploadRole", "gameRoleGrade" + gameRoleGrade);
        Log.e("uploadRole", "roleServiceID" + roleServiceID);
        Log.e("uploadRole", "roleServiceName" + roleServiceName);
        // create sends the server and role name, and upgrade also sends the level. start and any
        // other type upload nothing.
        if (actionType.equals("create")) {
            ClusterSdk.uploadRoleInfo(roleServiceName, gameRoleName);
        }

        if (actionType.equals("upgrade")) {
            ClusterSdk.uploadRoleLevelUp(roleServiceName, gameRoleName, gameRoleGrade);
        }
        if (actionType.equals("start")) {

        }
    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        HashMap<String, Object> result = new HashMap<>();
        // Fixed version string, also reported by getPayExt.
        result.put("channel_sdk_version", "1.0.0");
        return result;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("channel_sdk_version", "1.0.0");
        return result;
    }

    @Override
    public JSONObject getLoginData() {
        // Holds whatever loginSuccess last stored. JSONObject.put with a null value removes the
        // key, so before any login the object is empty.
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("token", token);
            loginData.put("uid", uid);
            Log.e("opposdkmem_id", "uid" + uid);
            Log.e("opposdktoken", "token present:" + (token != null));
            return loginData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws.
        return null;
    }

    @Override
    public void pay(JSONObject payInfo) throws JSONException {
        try {
            // Each get throws JSONException on a missing key, and the cast below can throw on a
            // non-string order. The catch swallows both, so an incomplete payInfo starts no
            // payment and the caller sees no error.
            String gameRoleId = payInfo.get("role_id").toString();
            String gameRoleName = payInfo.get("role_name").toString();
            String gameProductId = payInfo.get("product_id").toString();
            String gameProductName = payInfo.get("product_name").toString();
            String gameAmount = payInfo.get("amount").toString();
            String gameRoleServerID = payInfo.get("server_id").toString();
            String gameRoleServerName = payInfo.get("server_name").toString();
            String gameNotifyUrl = payInfo.get("notify_url").toString();
            String gameExtension = payInfo.get("extend").toString();
            String orderNo = (String) payInfo.get("order");
            // Amount and order number are passed through unchanged as strings, with the launcher
            // icon resource as the last argument.
            ClusterSdk.pay(sActivity,
                    gameAmount,
                    gameProductId,
                    gameProductName,
                    orderNo,
                    gameRoleId,
                    gameRoleName,
                    gameRoleServerID,
                    gameRoleServerName,
                    gameNotifyUrl,
                    gameExtension,
                    R.mipmap.ic_launcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public boolean isLogined() {
        // Always reports not logged in, whatever the listener recorded.
        return false;
    }

    @Override
    public JSONObject getPayData() {
        return null;
    }

    @Override
    public void onDestory(Context context) {
    }

    @Override
    public void splashAction(Context context) {
    }

    @Override
    public void verifyRealName(RealNameCallBack realNameCallBack) {
    }

    @Override
    public void onExit(ExitListener exitListener) {
    }
}

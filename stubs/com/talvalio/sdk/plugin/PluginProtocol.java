/* Stand-in for the host plug-in framework (stubs/): the calls the host makes on a channel plug-in. */
package com.talvalio.sdk.plugin;

import android.content.Context;

import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.callback.RealNameCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface PluginProtocol {
    void initApplication(Context context);

    void initActivity(Context context);

    void login(Context context);

    void logout();

    void accountSwitch(Context context);

    HashMap<String, Object> getLoginResult();

    void uploadRole(Map data_map);

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> getPayExt();

    JSONObject getLoginData();

    void pay(JSONObject payInfo) throws JSONException;

    HashMap<String, Object> geyPayResult();

    boolean isLogined();

    JSONObject getPayData();

    void onDestory(Context context);

    void splashAction(Context context);

    void verifyRealName(RealNameCallBack realNameCallBack);

    void onExit(ExitListener exitListener);
}

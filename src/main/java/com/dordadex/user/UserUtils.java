package com.dordadex.user;

import android.app.Application;
import android.text.TextUtils;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.engine.LogoutCallBack;
import com.dordadex.http.constant.Constant;
import com.dordadex.http.update.Convert;
import com.dordadex.http.update.bean.UserNameCatchBean;
import com.dordadex.utils.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in account and the history of accounts, kept in the SDK's SharedPreferences. The
 * token is the server's Authorization value; the uid is the account's slug.
 */
public class UserUtils {
    /**
     * These strings are the stored key names; renaming one loses what is already saved.
     */
    private static final String KEY_UID = "user_uid";
    private static final String KEY_PHONE = "user_phone";
    private static final String KEY_NICK_NAME = "user_nick_name";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_HISTORY = "user_history";
    private static final String KEY_VERIFY = "verify_state";
    private static final String KEY_LOGIN_RESULT = "login_result";
    private static final String KEY_LOGIN_OK = "login_ok";

    /**
     * Needs the engine instance to exist with its Application set before any read or write.
     */
    private static Application app() {
        return DordaDexEngine.getEngineInstance().getMyapplication();
    }

    /**
     * Saves the server's Authorization value, which later requests carry.
     */
    public static void saveAuth(String auth) {
        // Saving it lets a later read get the value back; the common header covers only requests
        // OkGo sends from now on in this process.
        SPUtils.put(app(), Constant.KEY_HTTP_AUTH_HEADER, auth);
        OkGo.getInstance().addCommonHeaders(new HttpHeaders(Constant.KEY_HTTP_AUTH_HEADER, auth));
    }

    public static String getAuth() {
        return SPUtils.getString(app(), Constant.KEY_HTTP_AUTH_HEADER);
    }

    public static String getUserToken() {
        // The token and the Authorization value are one stored value.
        return getAuth();
    }

    public static String getUserUid() {
        return SPUtils.getString(app(), KEY_UID);
    }

    public static void saveUserLoginInfo(String slug, String token, String tel, String name) {
        SPUtils.put(app(), KEY_UID, slug);
        saveAuth(token);
        // A null phone or name is stored as "", so the key always holds text.
        SPUtils.put(app(), KEY_PHONE, tel == null ? "" : tel);
        SPUtils.put(app(), KEY_NICK_NAME, name == null ? "" : name);
    }

    public static String getUsername() {
        return SPUtils.getString(app(), KEY_USERNAME);
    }

    public static String getUserPwd() {
        return SPUtils.getString(app(), KEY_PASSWORD);
    }

    /**
     * A saved account logs in by itself only while its session was not ended by a logout, which
     * drops the token.
     */
    public static boolean haveUserInfo() {
        // An absent key reads as "", so an account that was never saved counts as missing here.
        return !TextUtils.isEmpty(getAuth()) && !TextUtils.isEmpty(getUsername()) && !TextUtils.isEmpty(getUserPwd());
    }

    /**
     * Makes the account the current one and puts it first in the history.
     */
    public static void saveUserPwd(String user, String pwd) {
        SPUtils.put(app(), KEY_USERNAME, user);
        SPUtils.put(app(), KEY_PASSWORD, pwd);
        Map<String, String> history = readHistory();
        // The remove is needed; without it putAll would bring back the old password for this user
        // while keeping the old position.
        history.remove(user);
        Map<String, String> updated = new LinkedHashMap<>();
        updated.put(user, pwd);
        // The LinkedHashMap keeps insertion order, so with history {a, b, c} saving b gives {b, a,
        // c}.
        updated.putAll(history);
        // Committed synchronously, unlike the username and password above, which are written with
        // apply.
        SPUtils.setObjectCommit(app(), KEY_HISTORY, updated);
    }

    /**
     * Changes the current account's password, here and in the history.
     */
    public static void savePwd(String pwd) {
        saveUserPwd(getUsername(), pwd);
    }

    /**
     * @return a fresh copy of the history, most recent first, which the caller may change
     */
    public static UserNameCatchBean getAllSaveUserInfo() {
        Map<String, String> history = readHistory();
        // Each call parses the stored JSON again, so changes the caller makes never reach the
        // stored history.
        return new UserNameCatchBean(new ArrayList<>(history.keySet()), history);
    }

    private static Map<String, String> readHistory() {
        String json = SPUtils.getString(app(), KEY_HISTORY);
        // Absent or empty JSON gives an empty map; the LinkedHashMap type keeps the stored order.
        Map<String, String> history = TextUtils.isEmpty(json) ? null
                : Convert.<Map<String, String>>fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {
        }.getType());
        // A null parse result also falls back to an empty map, so callers never get null.
        return history == null ? new LinkedHashMap<String, String>() : history;
    }

    public static String getUserPhone() {
        return SPUtils.getString(app(), KEY_PHONE);
    }

    public static void bindUserPhone(String phone) {
        SPUtils.put(app(), KEY_PHONE, phone);
        LoginResultBean loginResult = getLoginResult();
        // With no saved login result only the phone key changes.
        if (loginResult != null) {
            loginResult.setTel(phone);
            loginResult.setTel_binded(true);
            saveLoginResult(loginResult);
        }
    }

    public static void setVerifyState(boolean verified) {
        SPUtils.put(app(), KEY_VERIFY, verified);
    }

    public static boolean getVerifyState() {
        return SPUtils.getBoolean(app(), KEY_VERIFY);
    }

    public static void saveLoginResult(LoginResultBean loginResult) {
        SPUtils.setObjectCommit(app(), KEY_LOGIN_RESULT, loginResult);
    }

    public static LoginResultBean getLoginResult() {
        // Null when no login result has been saved.
        return SPUtils.getObject(app(), KEY_LOGIN_RESULT, LoginResultBean.class);
    }

    public static boolean getLoginOkState() {
        return SPUtils.getBoolean(app(), KEY_LOGIN_OK);
    }

    public static void setLoginOkState() {
        SPUtils.put(app(), KEY_LOGIN_OK, true);
    }

    public static void clearLoginOkState() {
        SPUtils.put(app(), KEY_LOGIN_OK, false);
    }

    /**
     * Clears the login state and tells every logout callback of the engine. The token stays for
     * the logout request, which HttpManager.logout sends before dropping it.
     */
    public static void logout(boolean isLogoutSuccess) {
        // Cleared before the callbacks run, so they already see the logged-out state.
        clearLoginOkState();
        // The callbacks run over a copy, so a callback that adds or removes a callback does not
        // disturb the loop.
        List<LogoutCallBack> callBacks = new ArrayList<>(DordaDexEngine.getEngineInstance().getLogoutCallBacks());
        for (LogoutCallBack callBack : callBacks) {
            callBack.logoutCallback(isLogoutSuccess);
        }
    }
}

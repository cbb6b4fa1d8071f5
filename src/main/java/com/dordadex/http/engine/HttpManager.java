/*
 * Static wrappers that send one request each to the SDK server through OkGo: login and
 * registration, SMS codes, phone binding, passwords, role reporting, payment orders, gift packs,
 * real-name checks and sub-account login. Every method picks a URL from HttpConstants, chooses GET
 * or POST, attaches form or query fields and calls execute with the caller's JsonCallback, which
 * receives either a SimpleResponse or an LzyResponse wrapping a typed payload. Methods return
 * before the reply arrives, so results reach the caller only through the callback. The class holds
 * no state of its own; logout is the one method that also changes stored state, through UserUtils.
 */
package com.dordadex.http.engine;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.lzy.okgo.OkGo;
import com.dordadex.http.constant.HttpConstants;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.http.update.bean.GiftPackageBean;
import com.dordadex.http.update.bean.GiftPackageCode;
import com.dordadex.http.update.bean.Indulge;
import com.dordadex.http.update.bean.QrCodeBean;
import com.dordadex.http.update.bean.WxPayOrderBean;
import com.dordadex.http.update.bean.YKRegiestResult;
import com.dordadex.user.UserUtils;

import java.util.List;

/**
 * Has no fields and every method is static and returns void, so callers must not expect a value
 * back.
 */
public class HttpManager {

    /**
     * Only request in this class that sets a tag; because the tag equals the URL, OkGo's
     * cancel-by-tag with USER_LOGIN can drop a pending login.
     */
    public static void userLogin(String account, String pwd, JsonCallback<LzyResponse<LoginResultBean>> callback) {
        OkGo.<LzyResponse<LoginResultBean>>post(HttpConstants.USER_LOGIN)
                .tag(HttpConstants.USER_LOGIN)
                .params("username", account)
                .params("password", pwd)
                .execute(callback);
    }

    /**
     * POST with no fields at all; it returns the same wrapped type as the login calls, so one
     * callback type can serve both.
     */
    public static void userInfo(JsonCallback<LzyResponse<LoginResultBean>> callback) {
        OkGo.<LzyResponse<LoginResultBean>>post(HttpConstants.USER_INFO).execute(callback);
    }

    /**
     * Sends the same tel field that phoneLoginSendSms sends to the matching code endpoint.
     */
    public static void phoneSmsLogin(String phone, String code, JsonCallback<LzyResponse<LoginResultBean>> callback) {
        OkGo.<LzyResponse<LoginResultBean>>post(HttpConstants.PHONE_LOGIN)
                .params("tel", phone)
                .params("code", code)
                .execute(callback);
    }

    /**
     * Registration sends the name under "account", while userLogin sends the same kind of value
     * under "username".
     */
    public static void userRegiest(String account, String pwd, JsonCallback<LzyResponse<LoginResultBean>> callback) {
        OkGo.<LzyResponse<LoginResultBean>>post(HttpConstants.USER_REGIEST)
                .params("account", account)
                .params("password", pwd)
                .execute(callback);
    }

    /**
     * Uses tel and code as phoneSmsLogin does, plus password; sendSms requests the code from the
     * matching registration code endpoint.
     */
    public static void userPhoneRegiest(String phone, String code, String pwd,
                                        JsonCallback<LzyResponse<LoginResultBean>> callback) {
        OkGo.<LzyResponse<LoginResultBean>>post(HttpConstants.USER_REGISTER_PHONE)
                .params("tel", phone)
                .params("code", code)
                .params("password", pwd)
                .execute(callback);
    }

    /**
     * The argument order is (phone, pwd, code) but the fields are written tel, code, password, so
     * a call site that swaps pwd and code sends each value under the wrong key.
     */
    public static void userForgetPwd(String phone, String pwd, String code,
                                     JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>post(HttpConstants.USER_MODIFY_PASSWORD_LOGOUT)
                .params("tel", phone)
                .params("code", code)
                .params("password", pwd)
                .execute(callback);
    }

    /**
     * The role data go to the role endpoint, under the field names that uploadUserInfo uses.
     */
    public static void userUpdateInfo(String server, String roleName, String roleId, String userName,
                                      String level, int vipLevel, String money, JsonCallback<SimpleResponse> callback) {
        // vipLevel is an int while the other six values are Strings; OkGo's int overload turns it
        // into text, so all seven arrive as form strings.
        OkGo.<SimpleResponse>post(HttpConstants.UPLOAD_USERINFO)
                .params("server", server)
                .params("role_name", roleName)
                .params("role_id", roleId)
                .params("user_name", userName)
                .params("level", level)
                .params("vip_level", vipLevel)
                .params("money", money)
                .execute(callback);
    }

    /**
     * The send-code helpers in this class use GET, which puts tel in the query string; the only
     * exception is verifyTelGetSmsCode, which posts.
     */
    public static void userBindPhoneSms(String phone, JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>get(HttpConstants.USER_BIND_PHONE_SMS)
                .params("tel", phone)
                .execute(callback);
    }

    public static void userBindPhone(String phone, String code, JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>post(HttpConstants.USER_BIND_PHONE)
                .params("tel", phone)
                .params("code", code)
                .execute(callback);
    }

    public static void oldPhoneSmsCode(String phone, JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>get(HttpConstants.OLD_PHONE_SMS)
                .params("tel", phone)
                .execute(callback);
    }

    public static void newPhoneSmsCode(String phone, JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>get(HttpConstants.NEW_PHONE_SMS)
                .params("tel", phone)
                .execute(callback);
    }

    /**
     * A number change carries two codes in one POST: code_old from oldPhoneSmsCode for the current
     * tel and code_new from newPhoneSmsCode for the new tel.
     */
    public static void modifyPhone(String oldPhone, String oldCode, String newPhone, String newCode,
                                   JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>post(HttpConstants.MODIFY_PHONE)
                .params("tel_old", oldPhone)
                .params("code_old", oldCode)
                .params("tel_new", newPhone)
                .params("code_new", newCode)
                .execute(callback);
    }

    /**
     * Requests the code that userPhoneRegiest submits; it goes to the registration code endpoint,
     * not to USER_SENDSMS.
     */
    public static void sendSms(String phone, JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>get(HttpConstants.USER_REGISTER_SMS).params("tel", phone).execute(callback);
    }

    public static void phoneLoginSendSms(String phone, JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>get(HttpConstants.PHONE_LOGIN_SMS).params("tel", phone).execute(callback);
    }

    /**
     * GET with no parameters; the created account comes back as YKRegiestResult inside the
     * response wrapper.
     */
    public static void ykRegister(JsonCallback<LzyResponse<YKRegiestResult>> callback) {
        OkGo.<LzyResponse<YKRegiestResult>>get(HttpConstants.USER_YK_REGIEST).execute(callback);
    }

    public static void logout(JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>get(HttpConstants.USER_LOGOUT).execute(callback);
        // execute only queues the asynchronous GET, so the saved auth is replaced with an empty
        // string at once, before the server answers and whatever that answer is.
        UserUtils.saveAuth("");
    }

    public static void forgetPwdSendSmsCode(String phone, JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>get(HttpConstants.USER_MODIFY_PASSWORD_SMS_LOGOUT)
                .params("tel", phone)
                .execute(callback);
    }

    /**
     * The current password goes under the plain "password" key; newPwd and confirmPwd are not
     * compared here and are both forwarded as given.
     */
    public static void modifyPwd(String oldPwd, String newPwd, String confirmPwd,
                                 JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>post(HttpConstants.USER_MODIFPWD)
                .params("password", oldPwd)
                .params("password_new", newPwd)
                .params("password_new_confirmation", confirmPwd)
                .execute(callback);
    }

    /**
     * Shares UPLOAD_USERINFO with userUpdateInfo but sends only server and role_name.
     */
    public static void uploadUserInfo(String server, String roleName,
                                      JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>post(HttpConstants.UPLOAD_USERINFO)
                .params("role_name", roleName)
                .params("server", server)
                .execute(callback);
    }

    /**
     * Posts to the separate level endpoint with the same role_name and server keys as
     * uploadUserInfo, plus level as a String.
     */
    public static void uploadUserLevelUp(String server, String roleName, String level,
                                         JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>post(HttpConstants.UPLOAD_USER_LEVEL_UP)
                .params("role_name", roleName)
                .params("server", server)
                .params("level", level)
                .execute(callback);
    }

    public static void uploadInfo(JsonCallback<SimpleResponse> callback) {
        // retryCount(10) asks OkGo to repeat the POST up to 10 times if it fails; no fields are
        // sent.
        OkGo.<SimpleResponse>post(HttpConstants.SDKACTIVATION).retryCount(10).execute(callback);
    }

    /**
     * All four payment helpers send the order id under "fs_number"; this one expects a list of
     * strings inside the wrapper.
     */
    public static void getAliPayOrder(String order_id, JsonCallback<LzyResponse<List<String>>> callback) {
        OkGo.<LzyResponse<List<String>>>post(HttpConstants.ORDER_ALIPAY).params("fs_number", order_id).execute(callback);
    }

    public static void getAliPayQrCode(String order_id, JsonCallback<LzyResponse<QrCodeBean>> callback) {
        OkGo.<LzyResponse<QrCodeBean>>post(HttpConstants.SCAN_ALIPAY).params("fs_number", order_id).execute(callback);
    }

    public static void getWxPayQrCode(String order_id, JsonCallback<LzyResponse<QrCodeBean>> callback) {
        OkGo.<LzyResponse<QrCodeBean>>post(HttpConstants.SCAN_WXPAY).params("fs_number", order_id).execute(callback);
    }

    /**
     * Posts to ORDER_WXPAY_NEW and parses the reply as WxPayOrderBean.
     */
    public static void getWxPayOrder(String order_id, JsonCallback<LzyResponse<WxPayOrderBean>> callback) {
        OkGo.<LzyResponse<WxPayOrderBean>>post(HttpConstants.ORDER_WXPAY_NEW).params("fs_number", order_id).execute(callback);
    }

    public static void getGiftPackageList(JsonCallback<LzyResponse<List<GiftPackageBean>>> callback) {
        OkGo.<LzyResponse<List<GiftPackageBean>>>get(HttpConstants.GIFT_PACKAGE_LIST)
                .execute(callback);
    }

    public static void obtainGiftPackage(int id, JsonCallback<LzyResponse<GiftPackageCode>> callback) {
        // The int id is turned into a form string by OkGo's int overload.
        OkGo.<LzyResponse<GiftPackageCode>>post(HttpConstants.OBTAIN_GIFT_PACKAGE).params("id", id)
                .execute(callback);
    }

    public static void obtainBindPhoneGiftPackage(JsonCallback<LzyResponse<GiftPackageCode>>
                                                          callback) {
        OkGo.<LzyResponse<GiftPackageCode>>post(HttpConstants.OBTAIN_BIND_PHONE_GIFT_PACKAGE)
                .execute(callback);
    }

    public static void realNameCertify(String name, String id, JsonCallback<SimpleResponse>
            callback) {
        // The name goes as real_name and the id argument as id_code.
        OkGo.<SimpleResponse>post(HttpConstants.REAL_NAME_CERTIFY)
                .params("real_name", name)
                .params("id_code", id)
                .execute(callback);
    }

    public static void indulge(JsonCallback<LzyResponse<Indulge>> callback) {
        // Same retry setting as uploadInfo: up to 10 attempts, with no fields sent.
        OkGo.<LzyResponse<Indulge>>post(HttpConstants.INDULGE).retryCount(10).execute(callback);
    }

    /**
     * The access token is sent under the field "access_token". The sub-account calls below follow
     * the same pattern, pairing the token with a "slug".
     */
    public static void verifyTel(String accessToken, String slug, String code, JsonCallback<LzyResponse<LoginResultBean>> callback) {
        // The code checked here pairs with verifyTelGetSmsCode, which posts the same access_token
        // and slug.
        OkGo.<LzyResponse<LoginResultBean>>post(HttpConstants.VERIFY_TEL)
                .params("access_token", accessToken)
                .params("slug", slug)
                .params("code", code)
                .execute(callback);
    }

    public static void verifyTelGetSmsCode(String accessToken, String slug, JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>post(HttpConstants.VERIFY_TEL_SEND_SMS_CODE)
                .params("access_token", accessToken)
                .params("slug", slug)
                .execute(callback);
    }

    public static void verifyAccount(String accessToken, String slug, String pwd, JsonCallback<LzyResponse<LoginResultBean>> callback) {
        // Posts to the same path as existAccountDoLogin but sends no username, only token, slug
        // and password.
        OkGo.<LzyResponse<LoginResultBean>>post(HttpConstants.VERIFY_ACCOUNT)
                .params("access_token", accessToken)
                .params("slug", slug)
                .params("password", pwd)
                .execute(callback);
    }

    public static void subAccountLogin(String accessToken, String slug, JsonCallback<LzyResponse<LoginResultBean>> callback) {
        // Logs in with only the token and slug, carrying no password or code.
        OkGo.<LzyResponse<LoginResultBean>>post(HttpConstants.SUB_ACCOUNT_LOGIN)
                .params("access_token", accessToken)
                .params("slug", slug)
                .execute(callback);
    }

    public static void removeSubAccount(String accessToken, String slug, JsonCallback<SimpleResponse> callback) {
        OkGo.<SimpleResponse>post(HttpConstants.REMOVE_SUB_ACCOUNT)
                .params("access_token", accessToken)
                .params("slug", slug)
                .execute(callback);
    }

    public static void ignoreSubAccountDoLogin(String accessToken, JsonCallback<LzyResponse<LoginResultBean>> callback) {
        // Shares ACCOUNT_DO_LOGIN with accountDoLogin but sends only the token, with no slug,
        // account or password.
        OkGo.<LzyResponse<LoginResultBean>>post(HttpConstants.ACCOUNT_DO_LOGIN).params("access_token", accessToken).execute(callback);
    }

    public static void accountDoLogin(String accessToken, String account, String pwd, JsonCallback<LzyResponse<LoginResultBean>> callback) {
        // Sends the token with account and password but no slug, so it does not follow the slug
        // pairing of the calls above.
        OkGo.<LzyResponse<LoginResultBean>>post(HttpConstants.ACCOUNT_DO_LOGIN)
                .params("access_token", accessToken)
                .params("account", account)
                .params("password", pwd)
                .execute(callback);
    }

    public static void existAccountDoLogin(String accessToken, String slug, String account, String pwd, JsonCallback<LzyResponse<LoginResultBean>> callback) {
        // Sends the account as "username", as userLogin does, while accountDoLogin sends it as
        // "account".
        OkGo.<LzyResponse<LoginResultBean>>post(HttpConstants.EXIST_ACCOUNT_DO_LOGIN)
                .params("access_token", accessToken)
                .params("slug", slug)
                .params("username", account)
                .params("password", pwd)
                .execute(callback);
    }
}

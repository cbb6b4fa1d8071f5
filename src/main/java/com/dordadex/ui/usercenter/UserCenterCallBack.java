/*
 * Lets the user-center operations report back to their host. Through it they show or clear the
 * loading, failure and empty states, and open the next step: password, phone binding, logout or
 * real-name. They also go back or close, and deliver each SMS, phone, password and logout
 * request's message as a success or failure. UserCenterDialog implements it and passes itself to
 * UserCenterOperate.
 */
package com.dordadex.ui.usercenter;

import com.dordadex.http.callback.ReloadCallback;

public interface UserCenterCallBack {

    void reload(ReloadCallback reloadCallback);

    void startLoad();

    void endLoad();

    void showEmptyView(String info);

    void startModifPwd();

    void startbindUserPhone();

    void startbindNewPhone();

    void startlogout();

    void backpressDialog();

    void closeDialog();

    void updateAccountsendSmsSuccess(String message);

    void updateAccountsendSmsFail(String message);

    void updateAccoutRequestFail(String message);

    void updateAccoutRequestSuccess(String message);

    void bindPhoneGetSmsFail(String message);

    void bindPhoneGetSmsSuccess(String message);

    void bindPhoneRequestFail(String message);

    void bindPhoneRequestSuccess(String message);

    void modifyPhoneGetOldPhoneSmsFail(String message);

    void modifyPhoneGetOldPhoneSmsSuccess(String message);

    void modifyPhoneGetNewPhoneSmsFail(String message);

    void modifyPhoneGetNewPhoneSmsSuccess(String message);

    void modifyPhoneRequestFail(String message);

    void modifyPhoneRequestSuccess(String message);

    void logOutRequestFail(String message);

    void logOutRequestSuccess(String message);

    void modifPwdRequestFail(String message);

    void modifPwdRequestSuccess(String message);

    void startRealName();

    void changeUser();
}

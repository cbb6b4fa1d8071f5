/*
 * Lists what the login logic needs from the dialog that hosts it: the activity and dialog, loading
 * on and off, page switches for forgot password, phone login, register and guest register, and a
 * success and a fail call for each server request. The sub-account and upgrade calls carry the
 * server's VerifyingLoginResult, and the verify and remove calls report how a checked login ended.
 */
package com.dordadex.ui.accountobtain;

import android.app.Activity;
import android.app.Dialog;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.dordadex.http.update.bean.YKRegiestResult;

/**
 * What the login logic asks of the dialog that hosts it: pages to open, messages to show and the
 * login results.
 */
interface AccountObtainCallBack {

    Activity activity();

    Dialog dialog();

    void startLoad();

    void endLoad();

    void closeDialog();

    void backpressDialog();

    void forgetPwdClicBack();

    void phoneLoginClickBack();

    void userRegiestClickBack();

    void ykRegiestClickBack();

    void loginSuccess(String message);

    void loginFail(String message);

    void sendSmsSuccess(String message);

    void sendSmsFail(String message);

    void resetPwdSuccess(String message);

    void resetPwdFail(String message);

    void phoneloginsendSmsSuccess(String message);

    void phoneloginsendSmsFail(String message);

    void phoneLoginRequestSuccess(String message);

    void phoneLoginRequestFail(String message);

    void phoneRegiestRequestSuccess(String message, LoginResultBean loginResultBean);

    void phoneRegiestRequestFail(String message);

    /**
     * The password comes beside the result so the host can show it together with the new account.
     */
    void userRegiestRequestSuccess(String message, LoginResultBean loginResultBean, String password);

    void userRegiestRequestFail(String message);

    void YkRegiestRequestSuccess(YKRegiestResult ykRegiestResult);

    void YkRegiestRequestFail(String message);

    void selectSubAccount(VerifyingLoginResult verifyingLoginResult);

    void accountUpgrade(VerifyingLoginResult verifyingLoginResult);

    void verifySuccess(String type);

    void exemptVerifyAndEnterGame();

    void onRemoveSubAccount(String slug);

    void onRemoveOnlyOneSubAccount();

    void onAccountDoLoginSuccess(String type);
}

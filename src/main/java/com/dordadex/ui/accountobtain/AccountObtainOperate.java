/*
 * Drives the account dialog's login, registration, password reset, phone binding and sub-account
 * verification flows by turning user input into HttpManager requests and their outcomes into calls
 * on an AccountObtainCallBack. Each request method first checks its required inputs locally and
 * reports a message without any network call when one is empty. Otherwise it passes an anonymous
 * JsonCallback that brackets the request with startLoad and endLoad, then routes success or
 * failure to the matching callback method or a toast. Successful logins and registrations write
 * the returned LoginResultBean and verification state into UserUtils, and verification-required
 * logins store an IntroductionText tip before branching on the result type.
 */
package com.dordadex.ui.accountobtain;

import android.text.TextUtils;

import com.cybefen.channel.utils.ChannelHelper;
import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.utils.IdentifyConfigUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.http.update.bean.IntroductionText;
import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.dordadex.http.update.bean.YKRegiestResult;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.SPUtils;
import com.dordadex.view.GetYzmButtonView;

/**
 * Holds no state besides the callback, so one instance can serve repeated requests; the only
 * ordering it needs is that the callback is alive whenever a response arrives, since every
 * response handler calls into it.
 */
class AccountObtainOperate {

    /**
     * Receiver of every UI-facing outcome: loading start and end, success and failure messages,
     * and navigation to sub-account selection or account upgrade; set once in the constructor and
     * never replaced here.
     */
    AccountObtainCallBack accountObtainCallBack;

    AccountObtainOperate(AccountObtainCallBack accountObtainCallBack) {
        this.accountObtainCallBack = accountObtainCallBack;
    }

    /**
     * The click handlers from here through ykRegiestClick only forward to the callback, with no
     * validation, request or stored state.
     */
    void closeDialog() {
        accountObtainCallBack.closeDialog();
    }

    void backpressDialog() {
        accountObtainCallBack.backpressDialog();
    }

    void forgetPwdClick() {
        accountObtainCallBack.forgetPwdClicBack();
    }

    /**
     * Password login; on success it persists credentials and the login result, and on a login that
     * needs more checks it stores the tip and routes by result type.
     */
    void loginClick(final String userName, final String userPwd) {
        // TextUtils.isEmpty is true for both null and "", so either field missing skips the
        // request; for example, userName "" with any password ends in loginFail with the
        // empty-credentials message.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
            HttpManager.userLogin(userName, userPwd, new JsonCallback<LzyResponse<LoginResultBean>>() {
                @Override
                public void onStart(Request<LzyResponse<LoginResultBean>, ? extends Request> request) {
                    super.onStart(request);
                    accountObtainCallBack.startLoad();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    accountObtainCallBack.endLoad();
                }

                @Override
                public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {
                    final LzyResponse<LoginResultBean> lzyResponse = response.body();
                    LoginResultBean loginResultBean = lzyResponse.data;

                    //保存当前登录成功的用户名和密码
                    UserUtils.saveUserPwd(userName, userPwd);

                    // The token argument is whatever UserUtils currently holds rather than a field
                    // of the response. A null telephone is stored as "", and the nick name fills
                    // the fourth slot, unlike phone login, which stores the account there.
                    UserUtils.saveUserLoginInfo(loginResultBean.getSlug(), UserUtils.getUserToken(), loginResultBean.getTel() == null ? "" : loginResultBean.getTel(), loginResultBean.getNick_name());
                    //记录是否通过实名认证
                    UserUtils.setVerifyState(loginResultBean.isIs_authenticated());

                    // The full bean is saved before loginSuccess is called, so the UI handling
                    // that callback already sees the stored login; identifyFromLogin then runs
                    // last.
                    UserUtils.saveLoginResult(loginResultBean);

                    accountObtainCallBack.loginSuccess(lzyResponse.message);
                    IdentifyConfigUtils.identifyFromLogin(loginResultBean);
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    accountObtainCallBack.loginFail(errorMsg);
                }

                @Override
                public void onLoginException(VerifyingLoginResult verifyingLoginResult) {
                    super.onLoginException(verifyingLoginResult);
                    // The tip is committed under IntroductionText.TIP_KEY, using the callback's
                    // activity as context, before branching, so the sub-account or upgrade screen
                    // opened below can read it.
                    IntroductionText introductionText = verifyingLoginResult.getIntroductionText();
                    SPUtils.setObjectCommit(accountObtainCallBack.activity(), IntroductionText.TIP_KEY, introductionText);

                    // Credentials are saved even though login is not finished, so they remain
                    // stored while the user goes through the follow-up verification.
                    UserUtils.saveUserPwd(userName, userPwd);

                    // "check_by_account" and "check_by_login" lead to sub-account selection, while
                    // "check_by_uc_account" and "check_by_uc_tel" lead to account upgrade. Any
                    // other type only stores the tip and calls neither. The type must be non-null
                    // because equals is called on it.
                    if (verifyingLoginResult.getType().equals("check_by_account") || verifyingLoginResult.getType().equals("check_by_login")) {
                        accountObtainCallBack.selectSubAccount(verifyingLoginResult);
                    } else if (verifyingLoginResult.getType().equals("check_by_uc_account") || verifyingLoginResult.getType().equals("check_by_uc_tel")) {
                        accountObtainCallBack.accountUpgrade(verifyingLoginResult);
                    }
                }
            });
        } else {
            accountObtainCallBack.loginFail("账号密码不能为空");
        }
    }

    void phoneLoginClick() {
        accountObtainCallBack.phoneLoginClickBack();
    }

    void userRegiestClick() {
        accountObtainCallBack.userRegiestClickBack();
    }

    void ykRegiestClick() {
        accountObtainCallBack.ykRegiestClickBack();
    }

    /**
     * Requests a password-reset SMS code; the optional button view counts down only after the
     * server accepts the request.
     */
    void forgetPwdSendSmsCodeRequest(String phoneNum, final GetYzmButtonView getYzmButtonView) {
        if (TextUtils.isEmpty(phoneNum)) {
            accountObtainCallBack.sendSmsFail("请输入手机号");
            // With no phone number there is no request, so the countdown is stopped here to leave
            // the button usable; the null check lets callers omit the view.
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountDown();
            }
            return;
        }

        HttpManager.forgetPwdSendSmsCode(phoneNum, new JsonCallback<SimpleResponse>() {
            @Override
            public void onStart(Request<SimpleResponse, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                // The countdown starts only on success, and onError stops it, so a failed send
                // never leaves the button locked.
                if (getYzmButtonView != null) {
                    getYzmButtonView.startCountdown();
                }
                accountObtainCallBack.sendSmsSuccess(response.body().message);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                if (getYzmButtonView != null) {
                    getYzmButtonView.stopCountDown();
                }
                accountObtainCallBack.sendSmsFail(errorMsg);
            }
        });
    }

    /**
     * 重置密码,只校验手机号和验证码
     *
     * @param phoneNum
     * @param code
     * @param pwd
     */
    void resetPwdRequest(String phoneNum, String code, String pwd) {
        // Validates only the phone number and code, not the new password. Empty-input messages go
        // through sendSmsFail, while server outcomes go through resetPwdSuccess or resetPwdFail.
        if (TextUtils.isEmpty(phoneNum)) {
            accountObtainCallBack.sendSmsFail("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            accountObtainCallBack.sendSmsFail("请输入验证码");
            return;
        }

        // HttpManager takes the new password before the code, the reverse of this method's
        // parameter order.
        HttpManager.userForgetPwd(phoneNum, pwd, code, new JsonCallback<SimpleResponse>() {
            @Override
            public void onStart(Request<SimpleResponse, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                final SimpleResponse simpleResponse = response.body();
                accountObtainCallBack.resetPwdSuccess(simpleResponse.message);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {

                accountObtainCallBack.resetPwdFail(errorMsg);
            }
        });
    }

    /**
     * Validates only the two password fields and their equality, then sends the same reset request
     * as the three-argument overload. Phone and code are passed on unchecked, and every outcome
     * here is reported through the resetPwd callbacks.
     */
    void resetPwdRequest(String phoneNum, String code, String pwd, String confirmPwd) {

        if (TextUtils.isEmpty(pwd)) {
            accountObtainCallBack.resetPwdFail("请输入新密码");
            return;
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            accountObtainCallBack.resetPwdFail("请再次输入新密码");
            return;
        }

        // The comparison is exact and case-sensitive: pwd "abc" with confirmPwd "abd" fails here
        // with the mismatch message, and no request is sent.
        if (!pwd.equals(confirmPwd)) {
            accountObtainCallBack.resetPwdFail("两次输入的密码不同");
            return;
        }

        HttpManager.userForgetPwd(phoneNum, pwd, code, new JsonCallback<SimpleResponse>() {
            @Override
            public void onStart(Request<SimpleResponse, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                final SimpleResponse simpleResponse = response.body();
                accountObtainCallBack.resetPwdSuccess(simpleResponse.message);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {

                accountObtainCallBack.resetPwdFail(errorMsg);
            }
        });
    }

    /**
     * Sends an SMS code for phone login, reporting through the phonelogin send callbacks and
     * driving the optional countdown view the same way as the reset flow.
     */
    void phoneLoginSendSmsCodeRequest(String phoneNum, final GetYzmButtonView getYzmButtonView) {
        if (TextUtils.isEmpty(phoneNum)) {
            accountObtainCallBack.phoneloginsendSmsFail("请输入手机号");
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountDown();
            }
            return;
        }

        HttpManager.phoneLoginSendSms(phoneNum, new JsonCallback<SimpleResponse>() {
            @Override
            public void onStart(Request<SimpleResponse, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                if (getYzmButtonView != null) {
                    getYzmButtonView.startCountdown();
                }
                accountObtainCallBack.phoneloginsendSmsSuccess(response.body().message);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                if (getYzmButtonView != null) {
                    getYzmButtonView.stopCountDown();
                }
                accountObtainCallBack.phoneloginsendSmsFail(errorMsg);
            }
        });
    }

    /**
     * Phone-and-code login. Both fields must be non-empty before the request is made, and each
     * empty case reports its own message through phoneLoginRequestFail.
     */
    void phoneLoginRequest(String phoneNum, String phoneSmsCode) {
        if (TextUtils.isEmpty(phoneNum)) {
            accountObtainCallBack.phoneLoginRequestFail("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(phoneSmsCode)) {
            accountObtainCallBack.phoneLoginRequestFail("请输入验证码");
            return;
        }

        HttpManager.phoneSmsLogin(phoneNum, phoneSmsCode, new JsonCallback<LzyResponse<LoginResultBean>>() {
            @Override
            public void onStart(Request<LzyResponse<LoginResultBean>, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {
                final LzyResponse<LoginResultBean> lzyResponse = response.body();
                LoginResultBean loginResultBean = lzyResponse.data;
                // Here the telephone is stored as returned, with no null-to-"" guard, and the
                // account fills the fourth slot.
                UserUtils.saveUserLoginInfo(loginResultBean.getSlug(), UserUtils.getUserToken(), loginResultBean.getTel(), loginResultBean.getAccount());
                UserUtils.setVerifyState(loginResultBean.isIs_authenticated());
                UserUtils.saveLoginResult(loginResultBean);
                // In this flow identifyFromLogin runs before the success callback, the reverse of
                // the order used in password login.
                IdentifyConfigUtils.identifyFromLogin(loginResultBean);
                accountObtainCallBack.phoneLoginRequestSuccess(lzyResponse.message);

                // No password is known after an SMS login, so the account is stored with an empty
                // password.
                UserUtils.saveUserPwd(loginResultBean.getAccount(), "");

                // Fires a user-info request after the success callback; its own success handler
                // does nothing here, so any effect comes from HttpManager or JsonCallback
                // themselves.
                HttpManager.userInfo(new JsonCallback<LzyResponse<LoginResultBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {

                    }
                });
            }

            @Override
            public void onLoginException(VerifyingLoginResult verifyingLoginResult) {
                super.onLoginException(verifyingLoginResult);
                IntroductionText introductionText = verifyingLoginResult.getIntroductionText();
                SPUtils.setObjectCommit(accountObtainCallBack.activity(), IntroductionText.TIP_KEY, introductionText);

                // Same routing by type as password login, but no credentials are saved in this
                // branch, because no password was entered.
                if (verifyingLoginResult.getType().equals("check_by_account") || verifyingLoginResult.getType().equals("check_by_login")) {
                    accountObtainCallBack.selectSubAccount(verifyingLoginResult);
                } else if (verifyingLoginResult.getType().equals("check_by_uc_account") || verifyingLoginResult.getType().equals("check_by_uc_tel")) {
                    accountObtainCallBack.accountUpgrade(verifyingLoginResult);
                }
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                accountObtainCallBack.phoneLoginRequestFail(errorMsg);
            }
        });
    }

    /**
     * Sends a registration SMS through HttpManager.sendSms, but reports its results through the
     * same phonelogin send callbacks as phone login.
     */
    void phoneRegiestSendSmsCodeRequest(String phoneNum, final GetYzmButtonView getYzmButtonView) {
        if (TextUtils.isEmpty(phoneNum)) {
            accountObtainCallBack.phoneloginsendSmsFail("请输入手机号");
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountDown();
            }
            return;
        }

        HttpManager.sendSms(phoneNum, new JsonCallback<SimpleResponse>() {
            @Override
            public void onStart(Request<SimpleResponse, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                if (getYzmButtonView != null) {
                    getYzmButtonView.startCountdown();
                }
                accountObtainCallBack.phoneloginsendSmsSuccess(response.body().message);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                if (getYzmButtonView != null) {
                    getYzmButtonView.stopCountDown();
                }
                accountObtainCallBack.phoneloginsendSmsFail(errorMsg);
            }
        });
    }

    /**
     * Phone registration; the phone number, password and code are each checked in that order, and
     * the first empty one stops the request with its own message.
     */
    void phoneRegiestRequest(final String phoneNum, final String password, String phoneSmsCode) {
        if (TextUtils.isEmpty(phoneNum)) {
            accountObtainCallBack.phoneRegiestRequestFail("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            accountObtainCallBack.phoneRegiestRequestFail("请输入密码");
            return;
        }

        if (TextUtils.isEmpty(phoneSmsCode)) {
            accountObtainCallBack.phoneRegiestRequestFail("请输入验证码");
            return;
        }

        // The endpoint takes the code before the password, unlike this method's parameter order.
        HttpManager.userPhoneRegiest(phoneNum, phoneSmsCode, password, new JsonCallback<LzyResponse<LoginResultBean>>() {
            @Override
            public void onStart(Request<LzyResponse<LoginResultBean>, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {
                final LzyResponse<LoginResultBean> lzyResponse = response.body();
                LoginResultBean loginResultBean = lzyResponse.data;
                // Login data is saved and identifyFromLogin runs before
                // phoneRegiestRequestSuccess, which also receives the bean. Afterwards the phone
                // number and password are stored as credentials and the channel register event is
                // fired.
                UserUtils.saveUserLoginInfo(loginResultBean.getSlug(), UserUtils.getUserToken(), loginResultBean.getTel(), loginResultBean.getNick_name());
                UserUtils.setVerifyState(loginResultBean.isIs_authenticated());
                UserUtils.saveLoginResult(loginResultBean);
                IdentifyConfigUtils.identifyFromLogin(loginResultBean);
                accountObtainCallBack.phoneRegiestRequestSuccess(lzyResponse.message, loginResultBean);

                //保存当前注册成功的用户名和密码
                UserUtils.saveUserPwd(phoneNum, password);
                // 注册事件
                ChannelHelper.getInstance().onRegisterEvent();
            }

            @Override
            public void onLoginException(VerifyingLoginResult verifyingLoginResult) {
                super.onLoginException(verifyingLoginResult);
                IntroductionText introductionText = verifyingLoginResult.getIntroductionText();
                SPUtils.setObjectCommit(accountObtainCallBack.activity(), IntroductionText.TIP_KEY, introductionText);

                if (verifyingLoginResult.getType().equals("check_by_account") || verifyingLoginResult.getType().equals("check_by_login")) {
                    accountObtainCallBack.selectSubAccount(verifyingLoginResult);
                } else if (verifyingLoginResult.getType().equals("check_by_uc_account") || verifyingLoginResult.getType().equals("check_by_uc_tel")) {
                    accountObtainCallBack.accountUpgrade(verifyingLoginResult);
                }
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                accountObtainCallBack.phoneRegiestRequestFail(errorMsg);
            }
        });
    }


    /**
     * Username-and-password registration. Empty inputs fail locally, and a response that needs
     * verification is routed like a login.
     */
    void userRegiestRequest(final String userName, final String password) {
        if (TextUtils.isEmpty(userName)) {
            accountObtainCallBack.userRegiestRequestFail("请输入账号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            accountObtainCallBack.userRegiestRequestFail("请输入密码");
            return;
        }
        HttpManager.userRegiest(userName, password, new JsonCallback<LzyResponse<LoginResultBean>>() {
            @Override
            public void onStart(Request<LzyResponse<LoginResultBean>, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {

                LoginResultBean loginResultBean = response.body().data;
                // The typed userName, not a response field, fills the fourth slot, and unlike
                // phone registration, identifyFromLogin is not called on this path.
                UserUtils.saveUserLoginInfo(loginResultBean.getSlug(), UserUtils.getUserToken(), loginResultBean.getTel(), userName);
                UserUtils.setVerifyState(loginResultBean.isIs_authenticated());
                UserUtils.saveLoginResult(loginResultBean);
                // The success callback also gets the plain password. Credentials are saved and the
                // channel register event fires only after that callback returns.
                accountObtainCallBack.userRegiestRequestSuccess(response.body().message, loginResultBean, password);
                //保存当前注册成功的用户名和密码
                UserUtils.saveUserPwd(userName, password);
                // 注册事件
                ChannelHelper.getInstance().onRegisterEvent();
            }

            @Override
            public void onLoginException(VerifyingLoginResult verifyingLoginResult) {
                super.onLoginException(verifyingLoginResult);
                IntroductionText introductionText = verifyingLoginResult.getIntroductionText();
                SPUtils.setObjectCommit(accountObtainCallBack.activity(), IntroductionText.TIP_KEY, introductionText);

                // As in password login, credentials are stored before routing so they remain
                // available during sub-account selection or upgrade.
                UserUtils.saveUserPwd(userName, password);

                if (verifyingLoginResult.getType().equals("check_by_account") || verifyingLoginResult.getType().equals("check_by_login")) {
                    accountObtainCallBack.selectSubAccount(verifyingLoginResult);
                } else if (verifyingLoginResult.getType().equals("check_by_uc_account") || verifyingLoginResult.getType().equals("check_by_uc_tel")) {
                    accountObtainCallBack.accountUpgrade(verifyingLoginResult);
                }
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                accountObtainCallBack.userRegiestRequestFail(errorMsg);
            }
        });
    }

    void ykRegiest() {
        HttpManager.ykRegister(new JsonCallback<LzyResponse<YKRegiestResult>>() {
            @Override
            public void onStart(Request<LzyResponse<YKRegiestResult>, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<LzyResponse<YKRegiestResult>> response) {
                YKRegiestResult ykRegiestResult = response.body().data;

                accountObtainCallBack.YkRegiestRequestSuccess(ykRegiestResult);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                accountObtainCallBack.YkRegiestRequestFail(errorMsg);
            }
        });
    }

    /**
     * Same endpoint as ykRegiest, but the caller's callback receives every event directly, so no
     * loading hooks or AccountObtainCallBack routing run here.
     */
    void randomlyGenerateAccount(JsonCallback<LzyResponse<YKRegiestResult>> callback) {
        HttpManager.ykRegister(callback);
    }

    /**
     * 已登录用户,为帐号绑定手机
     *
     * @param phoneNum 输入的手机号
     */
    void bindPhoneGetSmsRequest(String phoneNum, final GetYzmButtonView getYzmButtonView) {
        // For an already logged-in user; messages appear as toasts on the application context
        // instead of going through the callback, and only the loading hooks use the callback.
        if (TextUtils.isEmpty(phoneNum)) {
            CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "请输入手机号");
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountDown();
            }
            return;
        }
        // The countdown view is handled as in the other SMS senders: it starts on success and
        // stops on error.
        HttpManager.userBindPhoneSms(phoneNum, new JsonCallback<SimpleResponse>() {
            @Override
            public void onStart(Request<SimpleResponse, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                if (getYzmButtonView != null) {
                    getYzmButtonView.startCountdown();
                }
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), response.body().message);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                if (getYzmButtonView != null) {
                    getYzmButtonView.stopCountDown();
                }
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), errorMsg);
            }
        });
    }

    /**
     * 已登录用户,提交手机号验证码,绑定手机号
     *
     * @param phoneNum      要绑定的手机号码
     * @param verifyingCode 验证码
     */
    void bindPhoneRequest(String phoneNum, String verifyingCode) {
        // Only the phone number is checked; verifyingCode is sent as given, even when it is empty.
        if (TextUtils.isEmpty(phoneNum)) {
            CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "请输入手机号");
            return;
        }

        HttpManager.userBindPhone(phoneNum, verifyingCode, new JsonCallback<SimpleResponse>() {
            @Override
            public void onStart(Request<SimpleResponse, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), response.body().message);
                // The local phone binding is updated only after the server reports success, so a
                // failed request leaves the stored phone unchanged.
                UserUtils.bindUserPhone(phoneNum);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), errorMsg);
            }
        });
    }

    /**
     * Requests an SMS code for verifying a sub-account identified by accessToken and slug; neither
     * value is checked locally.
     */
    void verifyTelGetSmsCodeRequest(String accessToken, String slug, final GetYzmButtonView getYzmButtonView) {
        HttpManager.verifyTelGetSmsCode(accessToken, slug, new JsonCallback<SimpleResponse>() {
            @Override
            public void onStart(Request<SimpleResponse, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                if (getYzmButtonView != null) {
                    getYzmButtonView.startCountdown();
                }
                // Success shows a fixed message rather than the server's message, unlike the other
                // SMS senders.
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "验证码获取成功");
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                if (getYzmButtonView != null) {
                    getYzmButtonView.stopCountDown();
                }
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), errorMsg);
            }
        });
    }

    /**
     * Completes phone verification for a sub-account and treats the result as a login. The type
     * string is passed back unchanged in verifySuccess so the caller can tell which flow finished.
     */
    void verifyTelRequest(String accessToken, String slug, String smsCode, final String type) {
        HttpManager.verifyTel(accessToken, slug, smsCode, new JsonCallback<LzyResponse<LoginResultBean>>() {
            @Override
            public void onStart(Request<LzyResponse<LoginResultBean>, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {

                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "验证成功");
                // The login is saved before verifySuccess, so the next screen finds UserUtils
                // already updated; a failure only shows a toast and leaves stored state alone.
                loginSuccess(response);
                accountObtainCallBack.verifySuccess(type);

            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), errorMsg);
            }
        });
    }

    /**
     * Same flow as verifyTelRequest, with a password in place of the SMS code.
     */
    void verifyAccountRequest(String accessToken, String slug, String password, final String type) {
        HttpManager.verifyAccount(accessToken, slug, password, new JsonCallback<LzyResponse<LoginResultBean>>() {
            @Override
            public void onStart(Request<LzyResponse<LoginResultBean>, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {

                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "验证成功");
                loginSuccess(response);
                accountObtainCallBack.verifySuccess(type);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), errorMsg);
            }
        });
    }

    /**
     * Shared save step for the verification and sub-account flows. It stores the account in the
     * fourth slot, the verification state and the full bean, but unlike the direct login paths it
     * neither saves credentials nor calls identifyFromLogin. Response data must be non-null.
     */
    private void loginSuccess(Response<LzyResponse<LoginResultBean>> response) {
        LoginResultBean loginResultBean = response.body().data;
        UserUtils.saveUserLoginInfo(loginResultBean.getSlug(), UserUtils.getUserToken(), loginResultBean.getTel(), loginResultBean.getAccount());
        UserUtils.setVerifyState(loginResultBean.isIs_authenticated());
        UserUtils.saveLoginResult(loginResultBean);
    }

    /**
     * Logs in as the chosen sub-account and, once the result is saved, lets the UI enter the game
     * without further verification.
     */
    void selectVerifiedUserEnterGame(String accessToken, String slug) {
        HttpManager.subAccountLogin(accessToken, slug, new JsonCallback<LzyResponse<LoginResultBean>>() {
            @Override
            public void onStart(Request<LzyResponse<LoginResultBean>, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {
                loginSuccess(response);
                accountObtainCallBack.exemptVerifyAndEnterGame();
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), errorMsg);
            }
        });
    }

    /**
     * 移除验证中的子账号
     *
     * @param slug 子账号的slug
     */
    void removeVerifyingUser(String accessToken, final String slug) {
        // The slug is final so the success handler can hand it back, letting the UI drop that
        // entry from its list; an error only shows a toast.
        HttpManager.removeSubAccount(accessToken, slug, new JsonCallback<SimpleResponse>() {
            @Override
            public void onStart(Request<SimpleResponse, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                accountObtainCallBack.onRemoveSubAccount(slug);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), errorMsg);
            }
        });
    }

    /**
     * Skips sub-account handling and logs in directly: the returned login is saved, then
     * onRemoveOnlyOneSubAccount is called.
     */
    void removeOnlySingleVerifyingUser(String accessToken) {
        HttpManager.ignoreSubAccountDoLogin(accessToken, new JsonCallback<LzyResponse<LoginResultBean>>() {
            @Override
            public void onStart(Request<LzyResponse<LoginResultBean>, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {
                loginSuccess(response);
                accountObtainCallBack.onRemoveOnlyOneSubAccount();
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), errorMsg);
            }
        });
    }

    /**
     * Verifies by account and password under the given access token; on success the login is saved
     * and type is passed back through onAccountDoLoginSuccess.
     */
    void verifyAccountByPasswordRequest(String accessToken, String account, String password, final String type) {
        HttpManager.accountDoLogin(accessToken, account, password, new JsonCallback<LzyResponse<LoginResultBean>>() {
            @Override
            public void onStart(Request<LzyResponse<LoginResultBean>, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {

                loginSuccess(response);
                accountObtainCallBack.onAccountDoLoginSuccess(type);

            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), errorMsg);
            }
        });
    }

    /**
     * Like verifyAccountByPasswordRequest, but also sends the slug of an existing account and
     * calls the existAccountDoLogin endpoint; it reports success through the same callback with
     * the same type passthrough.
     */
    void verifyExistAccountByPasswordRequest(String accessToken, String slug, String account, String password, final String type) {
        HttpManager.existAccountDoLogin(accessToken, slug, account, password, new JsonCallback<LzyResponse<LoginResultBean>>() {
            @Override
            public void onStart(Request<LzyResponse<LoginResultBean>, ? extends Request> request) {
                super.onStart(request);
                accountObtainCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                accountObtainCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {

                loginSuccess(response);
                accountObtainCallBack.onAccountDoLoginSuccess(type);

            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), errorMsg);
            }
        });
    }
}

/*
 * Validates the user-center forms, sends each request through HttpManager and reports every
 * outcome to one UserCenterCallBack supplied at construction. The navigation methods forward
 * straight to that callback. Most request methods follow one pattern: a failed local check is
 * reported through a matching Fail callback and no request is sent; otherwise an anonymous
 * JsonCallback calls startLoad in onStart and endLoad in onFinish, and routes the server result to
 * a Success or Fail callback. The SMS-code methods also drive a GetYzmButtonView, whose countdown
 * starts only when the server accepts the request and is stopped on every failure path. The
 * gift-package requests do not report errors; instead they hand the callback a ReloadCallback that
 * reissues the same request with the same views.
 */
package com.dordadex.ui.usercenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.callback.ReloadCallback;
import com.dordadex.http.constant.HttpConstants;
import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.http.update.bean.GiftPackageBean;
import com.dordadex.http.update.bean.GiftPackageCode;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;
import com.dordadex.view.GetYzmButtonView;

import java.util.List;

/**
 * Holds no state besides the callback, so each request is independent; values needed later by the
 * response handlers are captured through final parameters.
 */
class UserCenterOperate {

    /**
     * Assigned only in the constructor and never checked for null, so every method needs a
     * non-null callback.
     */
    private UserCenterCallBack userCenterCallBack;

    UserCenterOperate(UserCenterCallBack userCenterCallBack) {
        this.userCenterCallBack = userCenterCallBack;
    }

    /**
     * These navigation methods carry no logic of their own; the callback implementation decides
     * what each screen change does.
     */
    void closeDialog() {
        userCenterCallBack.closeDialog();
    }

    void startbindUserPhone() {
        userCenterCallBack.startbindUserPhone();
    }

    void startbindNewPhone() {
        userCenterCallBack.startbindNewPhone();
    }

    void startlogout() {
        userCenterCallBack.startlogout();
    }

    void changeUser() {
        userCenterCallBack.changeUser();
    }

    void startModifPwd() {
        userCenterCallBack.startModifPwd();
    }

    void startRealName() {
        userCenterCallBack.startRealName();
    }

    /**
     * The phone is checked before the account, so only the first empty field is reported. The
     * account is only checked for emptiness; just the phone is sent to sendSms. The view may be
     * null, and each use is guarded.
     */
    void updateAccountsendSmsCodeRequest(String account, String phone, final GetYzmButtonView getYzmButtonView) {
        if (TextUtils.isEmpty(phone)) {
            userCenterCallBack.updateAccountsendSmsFail("请输入手机号");
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountDown();
            }
            return;
        }
        if (TextUtils.isEmpty(account)) {
            userCenterCallBack.updateAccountsendSmsFail("请输入您的账号");
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountDown();
            }
            return;
        }
        // This callback does not override onStart, so no startLoad call is made for this request,
        // while onFinish still calls endLoad.
        HttpManager.sendSms(phone, new JsonCallback<SimpleResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Under the OkGo callback lifecycle onFinish follows both success and error, so
                // the loading state ends on either outcome.
                userCenterCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                SimpleResponse body = response.body();
                if (getYzmButtonView != null) {
                    // The countdown starts only after the server responds with success, so a
                    // failed send leaves the button ready to be pressed again.
                    getYzmButtonView.startCountdown();
                }
                userCenterCallBack.updateAccountsendSmsSuccess(body.message);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (getYzmButtonView != null) {
                    getYzmButtonView.stopCountDown();
                }
                userCenterCallBack.updateAccountsendSmsFail(message);
            }
        });
    }

    /**
     * Checks run in order: old password, new password, then equality of the confirmation, and only
     * the first failure is reported. For example, old "a", new "abc" and confirmation "" give the
     * mismatch message, since an empty confirmation is not equal to "abc". The confirmation itself
     * is never null-checked before equals is called on it.
     */
    void modifPwdRequest(String oldPwd, final String newPwd, String confirmPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            userCenterCallBack.modifPwdRequestFail("请输入旧密码");
        } else if (TextUtils.isEmpty(newPwd)) {
            userCenterCallBack.modifPwdRequestFail("请输入新密码");
        } else if (!confirmPwd.equals(newPwd)) {
            userCenterCallBack.modifPwdRequestFail("两次输入的新密码不一致");
        } else {
            HttpManager.modifyPwd(oldPwd, newPwd, confirmPwd, new JsonCallback<SimpleResponse>(SimpleResponse.class) {
                @Override
                public void onStart(Request<SimpleResponse, ? extends Request> request) {
                    super.onStart(request);
                    userCenterCallBack.startLoad();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    userCenterCallBack.endLoad();
                }

                @Override
                public void onSuccess(Response<SimpleResponse> response) {
                    SimpleResponse simpleBean = response.body();
                    // The UI is told of success before the new password is stored locally through
                    // UserUtils.savePwd; on error nothing is stored.
                    userCenterCallBack.modifPwdRequestSuccess(simpleBean.message);
                    UserUtils.savePwd(newPwd);
                }

                @Override
                public void onError(String message, int errorCode) {
                    userCenterCallBack.modifPwdRequestFail(message);

                }

            });
        }
    }

    /**
     * Only emptiness of the phone is checked locally; its format is left to the server.
     */
    void bindPhoneGetSmsRequest(String phone, final GetYzmButtonView getYzmButtonView) {
        if (TextUtils.isEmpty(phone)) {
            userCenterCallBack.bindPhoneGetSmsFail("请输入手机号");
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountDown();
            }
        } else {
            HttpManager.userBindPhoneSms(phone, new JsonCallback<SimpleResponse>(SimpleResponse.class) {
                @Override
                public void onStart(Request<SimpleResponse, ? extends Request> request) {
                    super.onStart(request);
                    userCenterCallBack.startLoad();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    userCenterCallBack.endLoad();
                }

                @Override
                public void onSuccess(Response<SimpleResponse> response) {
                    SimpleResponse body = response.body();
                    if (getYzmButtonView != null) {
                        getYzmButtonView.startCountdown();
                    }
                    userCenterCallBack.bindPhoneGetSmsSuccess(body.message);
                }

                @Override
                public void onError(String message, int errorCode) {
                    if (getYzmButtonView != null) {
                        getYzmButtonView.stopCountDown();
                    }
                    userCenterCallBack.bindPhoneGetSmsFail(message);
                }
            });
        }
    }

    /**
     * The verification code is passed to the server as given, with no local check; only the phone
     * is checked.
     */
    void bindPhoneRequest(final String phone, String yzm, final BindPhoneSuccessCallback bindPhoneSuccessCallback) {
        if (TextUtils.isEmpty(phone)) {
            userCenterCallBack.bindPhoneRequestFail("请输入手机号");
        } else {
            HttpManager.userBindPhone(phone, yzm, new JsonCallback<SimpleResponse>(SimpleResponse.class) {
                @Override
                public void onStart(Request<SimpleResponse, ? extends Request> request) {
                    super.onStart(request);
                    userCenterCallBack.startLoad();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    userCenterCallBack.endLoad();
                }

                @Override
                public void onSuccess(Response<SimpleResponse> response) {
                    SimpleResponse simpleBean = response.body();
                    // Unlike the other handlers, this one checks the body's code against
                    // HttpConstants.SUCCESS_CODE as well, so a response that reaches onSuccess
                    // with another code is still reported as a failure with the server's message.
                    if (simpleBean.code == HttpConstants.SUCCESS_CODE) {
                        // On success the phone is stored locally first, then the UI is notified,
                        // then the optional BindPhoneSuccessCallback runs; a null callback is
                        // skipped.
                        UserUtils.bindUserPhone(phone);
                        userCenterCallBack.bindPhoneRequestSuccess(simpleBean.message);
                        if (bindPhoneSuccessCallback != null) {
                            bindPhoneSuccessCallback.bindPhoneSuccess();
                        }
                    } else {
                        userCenterCallBack.bindPhoneRequestFail(simpleBean.message);
                    }

                }

                @Override
                public void onError(String message, int errorCode) {
                    userCenterCallBack.bindPhoneRequestFail(message);

                }

            });
        }
    }

    /**
     * No local checks are made. The text view receives the code and the button is given a copy
     * listener; both views must stay valid until the response arrives, and the same views are
     * reused on retry.
     */
    void bindPhoneObtainGiftPackageRequest(final TextView tvGiftPackageCode, final Button btnCopy) {
        HttpManager.obtainBindPhoneGiftPackage(new JsonCallback<LzyResponse<GiftPackageCode>>() {
            @Override
            public void onStart(Request<LzyResponse<GiftPackageCode>, ? extends Request> request) {
                super.onStart(request);
                userCenterCallBack.startLoad();
            }

            @Override
            public void onSuccess(Response<LzyResponse<GiftPackageCode>> response) {
                GiftPackageCode data = response.body().data;
                // The code is captured in a final local, so the copy listener always copies the
                // code from the response that installed it.
                final String giftCode = data.getCode();
                tvGiftPackageCode.setText(giftCode);
                // Each successful response replaces the button's listener, so after a retry the
                // button copies the newest code.
                btnCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clipboard service is taken from the clicked view's context; the clip
                        // label is a fixed text and only the gift code is copied.
                        ClipboardManager copy = (ClipboardManager) v.getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Label", giftCode);
                        copy.setPrimaryClip(clip);
                        CommonUtils.showToast(btnCopy.getContext(), "礼包码复制成功，请尽快去兑换");
                    }
                });
            }

            @Override
            public void onError(String message, int errorCode) {
                // No Fail callback is used here; the error is handled by offering a reload that
                // calls this method again with the same views, so a retry runs through the full
                // start, success or error and finish cycle again.
                userCenterCallBack.reload(new ReloadCallback() {
                    @Override
                    public void reload() {
                        bindPhoneObtainGiftPackageRequest(tvGiftPackageCode, btnCopy);
                    }
                });
            }

            @Override
            public void onFinish() {
                // This onFinish does not call super.onFinish, unlike most handlers in this class;
                // it only ends the loading state.
                userCenterCallBack.endLoad();
            }
        });
    }

    /**
     * An empty phone only stops the countdown; no failure message is sent to the callback in that
     * case.
     */
    void oldPhoneGetSmsCodeRequest(String phone, final GetYzmButtonView getYzmButtonView) {
        if (TextUtils.isEmpty(phone)) {
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountDown();
            }
        } else {
            HttpManager.oldPhoneSmsCode(phone, new JsonCallback<SimpleResponse>() {
                @Override
                public void onStart(Request<SimpleResponse, ? extends Request> request) {
                    super.onStart(request);
                    userCenterCallBack.startLoad();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    userCenterCallBack.endLoad();
                }

                @Override
                public void onSuccess(Response<SimpleResponse> response) {
                    SimpleResponse data = response.body();
                    if (getYzmButtonView != null) {
                        getYzmButtonView.startCountdown();
                    }
                    // Success and failure here use the modifyPhone old-phone callbacks, separate
                    // from the binding callbacks.
                    userCenterCallBack.modifyPhoneGetOldPhoneSmsSuccess(data.message);
                }

                @Override
                public void onError(String message, int errorCode) {
                    if (getYzmButtonView != null) {
                        getYzmButtonView.stopCountDown();
                    }
                    userCenterCallBack.modifyPhoneGetOldPhoneSmsFail(message);
                }
            });
        }


    }


    /**
     * An empty new phone is reported through bindPhoneGetSmsFail, while server results use the
     * modifyPhone new-phone callbacks, so the callback implementation receives both kinds of
     * report for this flow.
     */
    void newPhoneGetSmsCodeRequest(String newPhone, final GetYzmButtonView getYzmButtonView) {
        if (TextUtils.isEmpty(newPhone)) {
            userCenterCallBack.bindPhoneGetSmsFail("请输入新手机号");
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountDown();
            }
        } else {
            HttpManager.newPhoneSmsCode(newPhone, new JsonCallback<SimpleResponse>(SimpleResponse.class) {
                @Override
                public void onStart(Request<SimpleResponse, ? extends Request> request) {
                    super.onStart(request);
                    userCenterCallBack.startLoad();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    userCenterCallBack.endLoad();
                }

                @Override
                public void onSuccess(Response<SimpleResponse> response) {
                    SimpleResponse body = response.body();
                    if (getYzmButtonView != null) {
                        getYzmButtonView.startCountdown();
                    }
                    userCenterCallBack.modifyPhoneGetNewPhoneSmsSuccess(body.message);
                }

                @Override
                public void onError(String message, int errorCode) {
                    if (getYzmButtonView != null) {
                        getYzmButtonView.stopCountDown();
                    }
                    userCenterCallBack.modifyPhoneGetNewPhoneSmsFail(message);
                }
            });
        }
    }


    /**
     * The old-phone code, new phone and new-phone code are checked in that order, and only the
     * first missing one is reported. The old phone is passed to the server as given, without a
     * check.
     */
    void bindNewPhoneRequest(String oldPhone, String oldPhoneCode, final String newPhone, String newPhoneCode) {
        if (TextUtils.isEmpty(oldPhoneCode)) {
            userCenterCallBack.bindPhoneRequestFail("请输入原手机验证码");
        } else if (TextUtils.isEmpty(newPhone)) {
            userCenterCallBack.bindPhoneRequestFail("请输入新手机号");
        } else if (TextUtils.isEmpty(newPhoneCode)) {
            userCenterCallBack.bindPhoneRequestFail("请输入新手机验证码");
        } else {
            HttpManager.modifyPhone(oldPhone, oldPhoneCode, newPhone, newPhoneCode, new JsonCallback<SimpleResponse>(SimpleResponse.class) {
                @Override
                public void onStart(Request<SimpleResponse, ? extends Request> request) {
                    super.onStart(request);
                    userCenterCallBack.startLoad();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    userCenterCallBack.endLoad();
                }

                @Override
                public void onSuccess(Response<SimpleResponse> response) {
                    SimpleResponse simpleBean = response.body();
                    // The UI is notified first, then the new phone replaces the stored one through
                    // UserUtils.bindUserPhone; errors go to bindPhoneRequestFail, shared with
                    // bindPhoneRequest.
                    userCenterCallBack.modifyPhoneRequestSuccess(simpleBean.message);
                    UserUtils.bindUserPhone(newPhone);
                }

                @Override
                public void onError(String message, int errorCode) {
                    userCenterCallBack.bindPhoneRequestFail(message);

                }

            });
        }
    }

    void lougoutRequest() {
        // No local checks; the request is sent as soon as this is called.
        HttpManager.logout(new JsonCallback<SimpleResponse>(SimpleResponse.class) {
            @Override
            public void onStart(Request<SimpleResponse, ? extends Request> request) {
                super.onStart(request);
                userCenterCallBack.startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                userCenterCallBack.endLoad();
            }

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                // The success message is a fixed text; the server's message in the body is not
                // used.
                userCenterCallBack.logOutRequestSuccess("账号注销成功");
            }

            @Override
            public void onError(String message, int errorCode) {
                userCenterCallBack.logOutRequestFail(message);
            }

        });
    }

    /**
     * The list view's context is used to build the adapter, and the same list view is reused if a
     * reload is requested.
     */
    void giftPackageRequest(final ListView listView) {
        HttpManager.getGiftPackageList(new JsonCallback<LzyResponse<List<GiftPackageBean>>>() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<LzyResponse<List<GiftPackageBean>>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                userCenterCallBack.startLoad();
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<GiftPackageBean>>> response) {
                LzyResponse<List<GiftPackageBean>> body = response.body();
                List<GiftPackageBean> data = body.data;
                // An empty list shows the empty view with a fixed message and leaves any existing
                // adapter in place; a non-empty list gets a new GiftListAdapter on every
                // successful response.
                if (data.isEmpty()) {
                    userCenterCallBack.showEmptyView("暂无礼包");
                } else {
                    GiftListAdapter adapter = new GiftListAdapter(listView.getContext(), data);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                // As with the gift-code request, errors are turned into a reload offer that
                // repeats this request with the same list view.
                userCenterCallBack.reload(new ReloadCallback() {
                    @Override
                    public void reload() {
                        giftPackageRequest(listView);
                    }
                });

            }

            @Override
            public void onFinish() {
                userCenterCallBack.endLoad();
            }
        });
    }

    /**
     * Name and ID number are sent without local validation. Success is reported only to the
     * optional success callback, and userCenterCallBack only sees the loading start and end.
     */
    void realNameCertifyRequest(String realName, String idNumber, final RealNameCertifySuccessCallback successCallback) {
        HttpManager.realNameCertify(realName, idNumber, new JsonCallback<SimpleResponse>() {
            @Override
            public void onStart(Request<SimpleResponse, ? extends Request> request) {
                super.onStart(request);
                userCenterCallBack.startLoad();
            }

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                if (successCallback != null) {
                    successCallback.success();
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                // Errors are shown as a toast through the application instance from DordaDexEngine
                // rather than through userCenterCallBack, so the dialog gets no Fail callback for
                // this request.
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
            }

            @Override
            public void onFinish() {
                userCenterCallBack.endLoad();
            }
        });
    }

    /**
     * Passed by the caller of realNameCertifyRequest; null is accepted and then no success action
     * runs.
     */
    interface RealNameCertifySuccessCallback {
        void success();
    }

    /**
     * Runs after the phone is stored and the UI is notified of a successful bind; null is accepted
     * and skipped.
     */
    interface BindPhoneSuccessCallback {
        void bindPhoneSuccess();
    }


}

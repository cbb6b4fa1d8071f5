/*
 * Hosts the account login flow in a dialog whose pages sit in a pager. onCreateView creates an
 * AccountObtainOperate with this dialog as its callback, so server results come back through the
 * AccountObtainCallBack methods below. It also creates an AccountObtainUiOperate that fills the
 * pager and takes the page changes. Each login path goes through reportLogin, which sends the uid
 * and token once and sets loggedIn. onDismiss then sends loginFail whenever onlyPage is false and
 * no login was reported, whichever first page was loaded.
 */
package com.dordadex.ui.accountobtain;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.engine.UserLoginCallBack;
import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.dordadex.http.update.bean.YKRegiestResult;
import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;
import com.dordadex.view.viewpager.CommonViewPagerAdapter;
import com.dordadex.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;

/**
 * The login dialog: its pages live in a pager that AccountObtainUiOperate fills, and
 * AccountObtainOperate talks to the server. Each path that logs in reports loginSuccess(uid,
 * token) to the UserLoginCallBack it was shown with; closing it without a login reports
 * loginFail, except when it shows an agreement or the delete-account page.
 */
public class AccountObtainDialog extends BaseDialogFragment implements AccountObtainCallBack {
    /**
     * Receives either one loginSuccess through reportLogin or one loginFail from onDismiss.
     */
    private UserLoginCallBack userLoginCallBack;
    private SearchManager.OnDismissListener onDismissListener;
    /**
     * When true, the delete-account page opens and loginFail is not sent on close.
     */
    private boolean onlyPage;
    private UserProtocol userProtocol;
    /**
     * Set only by reportLogin, and read by onDismiss to hold back loginFail.
     */
    private boolean loggedIn;

    /**
     * Set in onCreateView; the page-changing callbacks below go through it.
     */
    private AccountObtainUiOperate accountObtainUiOperate;
    private View loadingView;
    private ImageView loadingIv;
    private Animation animation;

    public void show(FragmentManager manager, UserLoginCallBack userLoginCallBack) {
        show(manager, userLoginCallBack, false, null);
    }

    /**
     * The boolean is passed on as onlyPage.
     */
    public void show(FragmentManager manager, UserLoginCallBack userLoginCallBack, boolean deleteAccount) {
        show(manager, userLoginCallBack, deleteAccount, null);
    }

    /**
     * When userProtocol is not null it decides the first page, whatever onlyPage is.
     */
    public void show(FragmentManager manager, UserLoginCallBack userLoginCallBack, boolean onlyPage,
                     UserProtocol userProtocol) {
        this.userLoginCallBack = userLoginCallBack;
        this.onlyPage = onlyPage;
        this.userProtocol = userProtocol;
        // The fields are stored before the fragment is added, so onCreateView sees them when it
        // runs later.
        super.show(manager, "AccountObtainDialog");
    }

    /**
     * The listener type is used only for its no-argument onDismiss.
     */
    public void setOnDismissListener(SearchManager.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        // Back and outside touches never close the dialog; it closes only through closeDialog or
        // dismissal in code.
        setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the width comes from a dimen resource and the height follows the content.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(CommonUtils.getDimenResPixelSize("dp_dialog_user_login_width"),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(CommonUtils.getLayoutRes("dialog_usercenter"), container, false);
        contentView.setBackgroundDrawable(CommonUtils.getMipmapRes("dr_dialog_bg"));
        NoScrollViewPager viewPager = contentView.findViewById(CommonUtils.getWidgetRes("vp_dialog_usercenter_content"));
        loadingView = contentView.findViewById(CommonUtils.getWidgetRes("fl_dialog_usercenter_loading"));
        loadingIv = contentView.findViewById(CommonUtils.getWidgetRes("iv_dialog_usercenter_loading"));
        // The loading view, icon and animation serve startLoad and endLoad.
        animation = AnimationUtils.loadAnimation(getActivity(), CommonUtils.getAnimRes("lodingimg_animation"));

        // The adapter starts empty; AccountObtainUiOperate adds page views to it and moves the
        // pager.
        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(new ArrayList<View>());
        viewPager.setAdapter(adapter);
        AccountObtainOperate accountObtainOperate = new AccountObtainOperate(this);
        accountObtainUiOperate = new AccountObtainUiOperate(getActivity().getLayoutInflater(), adapter, viewPager,
                accountObtainOperate, getActivity());
        // Order of choice: with an agreement, its steps load; otherwise onlyPage loads
        // delete-account; otherwise the first login page loads.
        if (userProtocol != null) {
            accountObtainUiOperate.loadUserProtocolSteps(userProtocol, null);
        } else if (onlyPage) {
            accountObtainUiOperate.loadDeleteAccount();
        } else {
            accountObtainUiOperate.loadLoginFirstSteps();
        }
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Example: a user who closes without logging in gets loginFail. After reportLogin, or in
        // onlyPage mode, nothing is sent.
        if (!loggedIn && !onlyPage && userLoginCallBack != null) {
            userLoginCallBack.loginFail();
        }
        // Runs on every dismiss, after any login outcome has been reported.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * Reports the account now logged in, once.
     */
    private void reportLogin() {
        // Several paths can call this in sequence, such as onAccountDoLoginSuccess into
        // verifySuccess, so only the first call reaches the callback.
        if (!loggedIn) {
            loggedIn = true;
            // The uid and token are read from UserUtils at this moment, so the login must already
            // have been stored there.
            userLoginCallBack.loginSuccess(UserUtils.getUserUid(), UserUtils.getUserToken());
        }
    }

    private void toast(String message) {
        // Uses the engine's application context, so it works even while the dialog is detached.
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public Activity activity() {
        return getActivity();
    }

    @Override
    public Dialog dialog() {
        return getDialog();
    }

    @Override
    public void startLoad() {
        // loadingView is null until onCreateView, so calls made earlier do nothing.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingIv.startAnimation(animation);
        }
    }

    @Override
    public void endLoad() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingIv.clearAnimation();
        }
    }

    @Override
    public void closeDialog() {
        // Goes through BaseDialogFragment, which defers the dismissal while the dialog is not yet
        // resumed.
        dismissAllowingStateLoss();
    }

    @Override
    public void backpressDialog() {
        accountObtainUiOperate.backLast();
    }

    @Override
    public void forgetPwdClicBack() {
        accountObtainUiOperate.loadForgetPwdSteps();
    }

    @Override
    public void phoneLoginClickBack() {
        accountObtainUiOperate.loadPhoneLoginSteps();
    }

    @Override
    public void userRegiestClickBack() {
        accountObtainUiOperate.loaduUserRegiestSteps();
    }

    @Override
    public void ykRegiestClickBack() {
        accountObtainUiOperate.ykRegiest();
    }

    /**
     * The login is reported before closing, so onDismiss sees loggedIn and sends no loginFail.
     */
    @Override
    public void loginSuccess(String message) {
        toast(message);
        reportLogin();
        closeDialog();
    }

    @Override
    public void loginFail(String message) {
        toast(message);
    }

    @Override
    public void sendSmsSuccess(String message) {
        toast(message);
    }

    @Override
    public void sendSmsFail(String message) {
        toast(message);
    }

    @Override
    public void resetPwdSuccess(String message) {
        toast(message);
        // After a reset the pager returns to the page it came from.
        accountObtainUiOperate.backLast();
    }

    @Override
    public void resetPwdFail(String message) {
        toast(message);
    }

    @Override
    public void phoneloginsendSmsSuccess(String message) {
        toast(message);
    }

    @Override
    public void phoneloginsendSmsFail(String message) {
        toast(message);
    }

    @Override
    public void phoneLoginRequestSuccess(String message) {
        // Phone login ends the same way as an account login: toast, report, then close.
        loginSuccess(message);
    }

    @Override
    public void phoneLoginRequestFail(String message) {
        toast(message);
    }

    @Override
    public void phoneRegiestRequestSuccess(String message, LoginResultBean loginResultBean) {
        // The LoginResultBean is not used; registering by phone counts as a login and closes the
        // dialog.
        loginSuccess(message);
    }

    @Override
    public void phoneRegiestRequestFail(String message) {
        toast(message);
    }

    @Override
    public void userRegiestRequestSuccess(String message, LoginResultBean loginResultBean, String password) {
        toast(message);
        // The dialog stays open to show the account and password page, but the login is already
        // reported, so a later close sends no loginFail.
        reportLogin();
        accountObtainUiOperate.registerSuccessTipStep(new YKRegiestResult(loginResultBean.getAccount(), password));
    }

    @Override
    public void userRegiestRequestFail(String message) {
        toast(message);
    }

    @Override
    public void YkRegiestRequestSuccess(YKRegiestResult ykRegiestResult) {
        // A guest registration reports no login here; the guest steps page takes over.
        accountObtainUiOperate.YKRegiestSteps(ykRegiestResult);
    }

    @Override
    public void YkRegiestRequestFail(String message) {
        toast(message);
    }

    @Override
    public void selectSubAccount(VerifyingLoginResult verifyingLoginResult) {
        accountObtainUiOperate.selectSubAccount(verifyingLoginResult);
    }

    @Override
    public void accountUpgrade(VerifyingLoginResult verifyingLoginResult) {
        accountObtainUiOperate.accountUpgrade(verifyingLoginResult);
    }

    @Override
    public void verifySuccess(String type) {
        // The login is reported first, then the UI helper decides the next page for this check
        // type.
        reportLogin();
        accountObtainUiOperate.verifySuccess(type);
    }

    @Override
    public void exemptVerifyAndEnterGame() {
        reportLogin();
        closeDialog();
    }

    @Override
    public void onRemoveSubAccount(String slug) {
        accountObtainUiOperate.removeLvSubAccountItem(slug);
    }

    @Override
    public void onRemoveOnlyOneSubAccount() {
        // Removing the last sub-account counts as a login.
        reportLogin();
        accountObtainUiOperate.removeOnlyOneAccountSuccess();
    }

    @Override
    public void onAccountDoLoginSuccess(String type) {
        // Follows the same path as verifySuccess, including its single report.
        verifySuccess(type);
    }
}

/*
 * Hosts the user center as a frameless, non-cancellable dialog whose pages live in a view pager
 * that does not swipe. onCreate reads from the arguments which flow to open. onCreateView finds
 * the loading, failure and empty overlays and calls initviewpager, which connects
 * UserCenterOperate, given this dialog as its callback, to UserCenterUiOperate and starts the
 * chosen flow. The operate classes then drive the dialog through the callback methods: overlay
 * state, the next step, and request outcomes. Each outcome shows a toast, and some successes close
 * the dialog and its activity.
 */
package com.dordadex.ui.usercenter;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordadex.engine.LogoutCallBack;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.callback.ReloadCallback;
import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;
import com.dordadex.view.viewpager.CommonViewPagerAdapter;
import com.dordadex.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;

public class UserCenterDialog extends BaseDialogFragment implements UserCenterCallBack {

    /**
     * Argument key for the flow to open; its value is LOAD_USER_CENTER or LOAD_GIFT_PACKAGE.
     */
    public static final String KEY_LOAD = "load";
    public static final String LOAD_USER_CENTER = "user_center";
    public static final String LOAD_GIFT_PACKAGE = "gift_package";
    /**
     * Both are set in initviewpager, which onCreateView calls, so the methods that use them need
     * the view to have been created first.
     */
    private UserCenterUiOperate userCenterUiOperate;
    private UserCenterOperate userCenterOperate;
    private LinearLayout fl_dialog_usercenter_loading;
    private ImageView iv_dialog_usercenter_loading;
    private LinearLayout ll_dialog_user_center_fail;
    private LinearLayout ll_dialog_user_center_empty;
    private Button btn_dialog_user_center_reload;

    private Animation animation;
    //从参数中取得的加载类型
    private String mLoader;

    private LogoutCallBack logoutCallBack;//退出登录回调

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        setCancelable(false);
        // Requires an arguments bundle, because getArguments() returns null when none was set. A
        // missing key falls back to the user-center flow.
        mLoader = getArguments().getString(KEY_LOAD, LOAD_USER_CENTER);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog().getWindow() != null && getActivity() != null) {
            // Resized on every resume from two dimension resources.
            getDialog().getWindow().setLayout(CommonUtils.getDimenResPixelSize("dp_dialog_user_center_width"), CommonUtils.getDimenResPixelSize("dp_dialog_user_center_height"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(CommonUtils.getLayoutRes("dialog_usercenter"), container);
        NoScrollViewPager viewpager = contentView.findViewById(CommonUtils.getWidgetRes("vp_dialog_usercenter_content"));
        fl_dialog_usercenter_loading = contentView.findViewById(CommonUtils.getWidgetRes("fl_dialog_usercenter_loading"));
        iv_dialog_usercenter_loading = contentView.findViewById(CommonUtils.getWidgetRes("iv_dialog_usercenter_loading"));
        ll_dialog_user_center_fail = contentView.findViewById(CommonUtils.getWidgetRes("ll_dialog_user_center_fail"));
        ll_dialog_user_center_empty = contentView.findViewById(CommonUtils.getWidgetRes("ll_dialog_user_center_empty"));
        btn_dialog_user_center_reload = contentView.findViewById(CommonUtils.getWidgetRes("btn_dialog_user_center_reload"));
        // Loaded once and reused by each startLoad; the linear interpolator keeps its speed even.
        animation = AnimationUtils.loadAnimation(getActivity(), CommonUtils.getAnimRes("lodingimg_animation"));
        animation.setInterpolator(new LinearInterpolator());

        initviewpager(viewpager);

        return contentView;
    }

    private void initviewpager(NoScrollViewPager viewpager) {
        // The list starts empty. The adapter and the pager are handed to UserCenterUiOperate,
        // which the flow chosen below works through.
        ArrayList<View> views = new ArrayList<View>();
        LayoutInflater inflater = getActivity().getLayoutInflater();

        CommonViewPagerAdapter viewPagerAdapter = new CommonViewPagerAdapter(views);
        viewpager.setAdapter(viewPagerAdapter);
        // Must be created first, because UserCenterUiOperate receives it.
        userCenterOperate = new UserCenterOperate(this);
        userCenterUiOperate = new UserCenterUiOperate(inflater, viewPagerAdapter, viewpager, userCenterOperate);

        switch (mLoader) {
            case LOAD_USER_CENTER:
                userCenterUiOperate.loadCenterFirstSteps();
                break;
            case LOAD_GIFT_PACKAGE:
                userCenterUiOperate.loadGiftPackageSteps();
                break;
            // Any other value starts no flow.
            default:
                break;
        }
    }

    public void show(FragmentManager manager, LogoutCallBack logoutCallBack) {
        // Uses the same tag, "UserCenterDialog", as CustomerServiceDialog.show.
        super.show(manager, "UserCenterDialog");
        this.logoutCallBack = logoutCallBack;
    }

    @Override
    public void closeDialog() {
        // Dismisses with state loss allowed, then finishes the host activity unless it is gone or
        // already finishing.
        dismissAllowingStateLoss();
        if (getActivity() != null && !getActivity().isFinishing())
            getActivity().finish();
    }

    @Override
    public void backpressDialog() {
        userCenterUiOperate.backLast();
    }

    @Override
    public void startLoad() {
        // Hides the empty and failure panels first so only the spinner shows. They stay hidden
        // until showEmptyView or reload shows them again.
        ll_dialog_user_center_empty.setVisibility(View.GONE);
        ll_dialog_user_center_fail.setVisibility(View.GONE);
        fl_dialog_usercenter_loading.setVisibility(View.VISIBLE);
        iv_dialog_usercenter_loading.startAnimation(animation);
    }

    @Override
    public void reload(final ReloadCallback reloadCallback) {
        // Leaves the loading overlay as it is. Each call replaces the button's listener, so a tap
        // runs only the latest callback.
        ll_dialog_user_center_fail.setVisibility(View.VISIBLE);
        btn_dialog_user_center_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadCallback.reload();
            }
        });
    }

    @Override
    public void endLoad() {
        fl_dialog_usercenter_loading.setVisibility(View.GONE);
        // Clearing the animation stops the spin started in startLoad.
        iv_dialog_usercenter_loading.clearAnimation();
    }

    @Override
    public void showEmptyView(String info) {
        ll_dialog_user_center_empty.setVisibility(View.VISIBLE);
        // The text view is looked up inside the empty panel on each call.
        TextView tv_dialog_user_center_empty_text = ll_dialog_user_center_empty.findViewById(CommonUtils.getWidgetRes("ll_dialog_user_center_empty_text"));
        tv_dialog_user_center_empty_text.setText(info);
    }

    @Override
    public void startModifPwd() {
        userCenterUiOperate.loadModifPwdSteps();
    }

    @Override
    public void startbindUserPhone() {
        userCenterUiOperate.loadBindUserPhoneSteps();
    }

    @Override
    public void startbindNewPhone() {
        userCenterUiOperate.loadBindNewPhoneSteps();
    }

    @Override
    public void startlogout() {
        userCenterUiOperate.loadLogoutSteps();
    }


    @Override
    public void changeUser() {
        // Switching user goes through the logout request, whose outcome comes back through
        // logOutRequestFail or logOutRequestSuccess.
        userCenterOperate.lougoutRequest();
    }

    @Override
    public void updateAccountsendSmsSuccess(String message) {
        // Toasts use the engine's application context rather than the activity, so they still show
        // when closeDialog runs right after and finishes the activity.
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void updateAccountsendSmsFail(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void updateAccoutRequestFail(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void updateAccoutRequestSuccess(String message) {
        // The server message is ignored. A fixed text says the account was upgraded and that the
        // new account should be used next time, and then the dialog and the activity close.
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "账号升级成功,下次用新账号登录吧");
        closeDialog();
    }

    @Override
    public void bindPhoneGetSmsFail(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void bindPhoneGetSmsSuccess(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void bindPhoneRequestFail(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void bindPhoneRequestSuccess(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void modifyPhoneGetOldPhoneSmsFail(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void modifyPhoneGetOldPhoneSmsSuccess(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void modifyPhoneGetNewPhoneSmsFail(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void modifyPhoneGetNewPhoneSmsSuccess(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void modifyPhoneRequestFail(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void modifyPhoneRequestSuccess(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
        // A successful phone change closes the dialog, while the other phone and SMS outcomes keep
        // it open.
        closeDialog();
    }

    @Override
    public void logOutRequestFail(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
        // Even on failure, UserUtils.logout still runs, with false, and the dialog stays open.
        UserUtils.logout(false);
    }

    @Override
    public void logOutRequestSuccess(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
        // Success calls UserUtils.logout with true before closing.
        UserUtils.logout(true);
        closeDialog();
    }

    @Override
    public void modifPwdRequestFail(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void modifPwdRequestSuccess(String message) {
        // Also a fixed text, saying the password was changed and should be used next time, and
        // then the dialog closes.
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "修改密码成功,下次用密码登录吧");
        closeDialog();
    }

    @Override
    public void startRealName() {
        // Delegates to UserCenterUiOperate, like the other start methods.
        userCenterUiOperate.loadRealNameCertify();
    }
}

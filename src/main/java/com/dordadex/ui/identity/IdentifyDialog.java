/*
 * Shows a real-name verification form. Its tips and close button depend on arguments set before
 * onCreate: an IdentifyType, a closeable flag and, for PAY, the pending PayParams. A non-empty
 * name and ID number go to HttpManager.realNameCertify, whose callback shows a loading overlay. On
 * success it marks the stored login result as authenticated and notifies the engine's identify
 * callback; for PAY with an order number, it also resumes payment through startPayStep. Closing
 * without verifying reports identifyCancel for PAY and can still resume payment.
 */
package com.dordadex.ui.identity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.http.update.bean.Indulge;
import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.ui.identity.work.AntiApi;
import com.dordadex.ui.pay.PayParams;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;

public class IdentifyDialog extends BaseDialogFragment  {
    /**
     * Bundle keys read in onCreate; IdentifyDialogHelper passes its bundle through setArgs before
     * the dialog is added.
     */
    public static final String
            IDENTIFY_TYPE_KEY = "identify_type",
            CLOSEABLE_KEY = "closeable",
            KEY_PAY_ARG = "pay_params";

    private View rootView, loadingView;
    private ImageView loadingIv;
    private Animation animation;

    private PayParams payParams;
    private boolean isCloseable; // 是否可关闭。true 可以不实名退出。false 只有实名完成才能退出。
    /**
     * Defaults to ANTI_ADDICTION when there are no arguments. A bundle without the type key sets
     * it to null, which skips both tip branches in initView and makes the close button only
     * dismiss.
     */
    private IdentifyType identifyType = IdentifyType.ANTI_ADDICTION;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        setCancelable(false);

        Bundle args = getArgs();
        if (args != null) {
            // A stored value of another type throws ClassCastException here. It is caught, and
            // identifyType keeps the ANTI_ADDICTION default.
            try {
                identifyType = (IdentifyType) args.getSerializable(IDENTIFY_TYPE_KEY);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            if (identifyType != null) {
                // payParams is read only for PAY and stays null for other types. The PAY-only
                // branches below are the only places that dereference it.
                if (identifyType == IdentifyType.PAY) {
                    payParams = args.getParcelable(KEY_PAY_ARG);
                }
            }
            // A missing key gives false, so the close button is hidden and, with
            // setCancelable(false), the dialog closes only through verification.
            isCloseable = args.getBoolean(CLOSEABLE_KEY);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on every resume so the window keeps the fixed width and height from the named
        // dimensions. The checks skip this when the window or activity is missing.
        if (getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setLayout(CommonUtils.getDimenResPixelSize("dp_dialog_user_center_width"),
                    CommonUtils.getDimenResPixelSize("dp_dialog_user_center_height"));
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(CommonUtils.getLayoutRes("dialog_identify"), container ,false);
        rootView.setBackgroundDrawable(CommonUtils.getMipmapRes("dr_dialog_bg"));
        initView();
        return rootView;
    }

    /**
     * Fallback tip texts, used when AntiApi has no Indulge config or its msg is null.
     */
    private static final String  UN_IDENTIFY_AND_TIME_TRIGGER_NORMAL_TIP = "根据国家规定，未实名用户只能试玩有限时长，累计在线时长超时将触发强制实名，请您尽快完成实名认证。";
    private static final String  UN_IDENTIFY_AND_TIME_TRIGGER_ADDITIONAL_TIP = "注：未成年人游戏时长和付费将受限";
    private static final String  PAY_NORMAL_TIP = "根据国家规定，未实名用户游戏付费会受限制，请尽快完成实名认证。";
    private static final String  PAY_ADDITIONAL_TIP = "注：未成年人游戏时长和付费将受限";

    private void initView() {
        View closeView = rootView.findViewById(CommonUtils.getWidgetRes("iv_dialog_close"));
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        closeView.setVisibility(isCloseable ? View.VISIBLE : View.INVISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Dismissal is requested before any of the callbacks below run.
                dismissAllowingStateLoss();
                if (identifyType == null) return;

                if (identifyType == IdentifyType.PAY) {
                    if (DordaDexEngine.getEngineInstance().getIdentifyCallback() != null) {
                        DordaDexEngine.getEngineInstance().getIdentifyCallback().identifyCancel();
                    }
                    // A missing or empty order number means there is no payment to resume, so only
                    // the cancel callback fires. Otherwise payment continues even though
                    // verification was skipped.
                    if (payParams.getOrderNo() == null ||  payParams.getOrderNo().isEmpty()) {
                        return;
                    }
                    DordaDexEngine.getEngineInstance().startPayStep(payParams);
                }
            }
        });

        loadingView = rootView.findViewById(CommonUtils.getWidgetRes("fl_dialog_usercenter_loading"));
        loadingIv = rootView.findViewById(CommonUtils.getWidgetRes("iv_dialog_usercenter_loading"));
        animation = AnimationUtils.loadAnimation(getActivity(), CommonUtils.getAnimRes("lodingimg_animation"));

        final EditText etName = rootView.findViewById(CommonUtils.getWidgetRes("et_dialog_certify_input_real_name"));
        final EditText etIdNum = rootView.findViewById(CommonUtils.getWidgetRes("et_dialog_certify_input_id_num"));
        final Button btnSubmit = rootView.findViewById(CommonUtils.getWidgetRes("btn_dialog_certify_confirm"));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String realName = etName.getText().toString();
                String idNum = etIdNum.getText().toString();
                // Only emptiness is checked here; no format check is done on the name or ID
                // number.
                if (realName.isEmpty()) {
                    CommonUtils.showToast(btnSubmit.getContext(), "姓名不能为空");
                    return;
                }
                if (idNum.isEmpty()) {
                    CommonUtils.showToast(btnSubmit.getContext(), "身份证号码不能为空");
                    return;
                }
                realNameCertifyRequest(realName, idNum);
            }
        });

        final TextView normalTip = rootView.findViewById(CommonUtils.getWidgetRes("tv_normal_tip"));
        final TextView additionalTip = rootView.findViewById(CommonUtils.getWidgetRes("tv_additional_tip"));
        // Server texts replace the fallbacks: getSmfcm_1001 and getSmfcm_1002 for ANTI_ADDICTION,
        // getSmfcm_1003 and getSmfcm_1004 for PAY. MINORITY_LOGOUT or a null type matches neither
        // branch and keeps the layout's own text.
        Indulge indulgeConfig = AntiApi.getInstance().getIndulge();
        if (identifyType == IdentifyType.ANTI_ADDICTION) {
            normalTip.setText(indulgeConfig == null || indulgeConfig.getMsg() == null ? UN_IDENTIFY_AND_TIME_TRIGGER_NORMAL_TIP : indulgeConfig.getMsg().getSmfcm_1001());
            additionalTip.setText(indulgeConfig == null || indulgeConfig.getMsg() == null ? UN_IDENTIFY_AND_TIME_TRIGGER_ADDITIONAL_TIP : indulgeConfig.getMsg().getSmfcm_1002());
        } else if (identifyType == IdentifyType.PAY){
            normalTip.setText(indulgeConfig == null || indulgeConfig.getMsg() == null ? PAY_NORMAL_TIP : indulgeConfig.getMsg().getSmfcm_1003());
            additionalTip.setText(indulgeConfig == null || indulgeConfig.getMsg() == null ? PAY_ADDITIONAL_TIP : indulgeConfig.getMsg().getSmfcm_1004());
        }
    }

    /**
     * Callback order: onStart shows the loading overlay, then onSuccess or onError runs, and
     * onFinish hides the overlay in both cases.
     */
    private void realNameCertifyRequest(String realName, String idNum) {
        HttpManager.realNameCertify(realName, idNum, new JsonCallback<SimpleResponse>() {
            @Override public void onStart(Request<SimpleResponse, ? extends Request> request) {
                super.onStart(request);
                IdentifyDialog.this.startLoad();
            }

            @Override public void onSuccess(Response<SimpleResponse> response) {
                // Both the verify flag and the cached login result are updated, so later reads of
                // either see the account as authenticated.
                UserUtils.setVerifyState(true);
                // 保存登录信息
                LoginResultBean loginResultBean = UserUtils.getLoginResult();
                loginResultBean.setIs_authenticated(true);
                UserUtils.saveLoginResult(loginResultBean);
                CommonUtils.showToast(getActivity(), "实名成功");

                dismissAllowingStateLoss();
                // 实名回调
                if (DordaDexEngine.getEngineInstance().getIdentifyCallback() != null) {
                    // The callback receives the updated login result after dismissal has been
                    // requested.
                    DordaDexEngine.getEngineInstance().getIdentifyCallback().identifySuc(loginResultBean);
                }
                if (identifyType == IdentifyType.PAY) {
                    // As on the close path, payment resumes only when an order number is present.
                    if (payParams.getOrderNo() == null || payParams.getOrderNo().isEmpty()) {
                        return;
                    }
                    DordaDexEngine.getEngineInstance().startPayStep(payParams);
                }
            }

            @Override public void onError(String msg, int code) {
                // The toast uses the context from getMyapplication rather than the activity. The
                // dialog stays open so the user can retry.
                CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
            }

            @Override public void onFinish() {
                endLoad();
            }
        });
    }

    /**
     * startLoad and endLoad use views assigned in initView, so they must run only after
     * onCreateView.
     */
    public void startLoad() {
        loadingView.setVisibility(View.VISIBLE);
        loadingIv.startAnimation(animation);
    }

    public void endLoad() {
        loadingView.setVisibility(View.GONE);
        loadingIv.clearAnimation();
    }

}

/*
 * Shows a non-cancelable prompt for a minor's account, either a forced logout or a blocked
 * payment, chosen by the IdentifyType in the arguments. onCreate reads the type, a closeable flag
 * and optional PayParams. initView then fills the tips from AntiApi's Indulge messages or from
 * built-in fallbacks. The close icon, when shown, dismisses and can resume the payment; the main
 * button logs out for the logout type and then dismisses.
 */
package com.dordadex.ui.minority;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cybefen.clustersdk.ClusterSdk;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.update.bean.Indulge;
import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.ui.identity.IdentifyType;
import com.dordadex.ui.identity.work.AntiApi;
import com.dordadex.ui.pay.PayParams;
import com.dordadex.utils.CommonUtils;

public class MinorityDialog extends BaseDialogFragment {

    /**
     * Kept when there are no arguments or the stored value is not an IdentifyType; a bundle
     * without the key makes it null, and then no tip text is set and the button only dismisses.
     */
    private IdentifyType minorityType = IdentifyType.MINORITY_LOGOUT;
    private PayParams payParams;
    public static final String CLOSEABLE_KEY = "closeable";
    public static final String KEY_PAY_ARG = "pay_params";
    public static final String MINORITY_TYPE_KEY = "minority_type";

    private boolean isCloseable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        // Back press and outside touches are ignored, so only the two buttons end the dialog.
        setCancelable(false);
        Bundle args = getArgs();
        if (args != null) {
            try {
                // A value of another type throws ClassCastException, which is caught so
                // minorityType keeps its default.
                minorityType = (IdentifyType) args.getSerializable(MINORITY_TYPE_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing key yields false, which hides the close icon.
            isCloseable = args.getBoolean(CLOSEABLE_KEY);
            payParams = args.getParcelable(KEY_PAY_ARG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing is skipped while the window or activity is unavailable; otherwise width and
        // height come from dimension resources.
        if (getDialog().getWindow() == null || getActivity() == null) return;
        getDialog().getWindow().setLayout(CommonUtils.getDimenResPixelSize("dp_dialog_minority_width"), CommonUtils.getDimenResPixelSize("dp_dialog_minority_height"));
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(CommonUtils.getLayoutRes("dialog_minority"), container, false);
        rootView.setBackgroundDrawable(CommonUtils.getMipmapRes("dr_dialog_bg"));
        initView();
        return rootView;
    }

    private void initView() {
        View closeView = rootView.findViewById(CommonUtils.getWidgetRes("iv_dialog_close"));
        closeView.setVisibility(isCloseable ? View.VISIBLE : View.INVISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then resumes payment through the engine only when PayParams
                // with a non-empty order number were passed, so a closeable PAY prompt built with
                // pay params continues to startPayStep.
                MinorityDialog.this.dismissAllowingStateLoss();

                if (payParams != null && !payParams.getOrderNo().isEmpty()) {
                    DordaDexEngine.getEngineInstance().startPayStep(payParams);
                }
            }
        });

        TextView normalTip = rootView.findViewById(CommonUtils.getWidgetRes("tv_normal_tip"));
        TextView additionalTip = rootView.findViewById(CommonUtils.getWidgetRes("tv_additional_tip"));
        Button button = rootView.findViewById(CommonUtils.getWidgetRes("btn_operator"));

        // Server-provided messages; when the Indulge or its msg is null, the built-in tips at the
        // end of the class are used instead.
        Indulge indulge = AntiApi.getInstance().getIndulge();
        // The logout type shows the play-time tips with a log-off label, and PAY shows the
        // payment-limit tips with a confirm label.
        if (minorityType == IdentifyType.MINORITY_LOGOUT) {
            normalTip.setText(indulge == null || indulge.getMsg() == null ? MINORITY_LOGOUT_NORMAL_TIP : indulge.getMsg().getSmfcm_1005());
            additionalTip.setText(indulge == null || indulge.getMsg() == null ? MINORITY_LOGOUT_ADDITIONAL_TIP : indulge.getMsg().getSmfcm_1006());
            button.setText("下线休息");
        } else if (minorityType == IdentifyType.PAY) {
            normalTip.setText(indulge == null || indulge.getMsg() == null ? MINORITY_PAY_NORMAL_TIP : indulge.getMsg().getSmfcm_1007());
            additionalTip.setText(indulge == null || indulge.getMsg() == null ? MINORITY_PAY_ADDITIONAL_TIP : indulge.getMsg().getSmfcm_1008());
            button.setText("确定");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the logout type logs the account out via ClusterSdk; PAY just dismisses
                // and, unlike the close icon, does not resume payment.
                if (minorityType == IdentifyType.MINORITY_LOGOUT) {
                    // 登出账号
                    ClusterSdk.logout(getActivity());
                }
                MinorityDialog.this.dismissAllowingStateLoss();
            }
        });

    }

    private static final String MINORITY_LOGOUT_ADDITIONAL_TIP = "请合理安排游戏时间，享受健康生活！";

    private static final String MINORITY_LOGOUT_NORMAL_TIP = "您今日累计游戏时间已超时或当前处于未成年宵禁时段，需要您先下线休息。";

    private static final String MINORITY_PAY_ADDITIONAL_TIP = "若您不属于上述情况，请联系客服处理。";

    private static final String MINORITY_PAY_NORMAL_TIP = "您的单笔充值金额或本月累计充值金额已超过未成年用户充值金额限制，您可以尝试降低充值金额后再试，若仍无法正常充值，请下月再试。";
}

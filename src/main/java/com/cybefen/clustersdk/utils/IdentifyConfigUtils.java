package com.cybefen.clustersdk.utils;

import android.os.Bundle;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.constant.Constant;
import com.dordadex.http.constant.HttpConstants;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.Indulge;
import com.dordadex.ui.identity.IdentifyConfig;
import com.dordadex.ui.identity.IdentifyDialog;
import com.dordadex.ui.identity.IdentifyDialogHelper;
import com.dordadex.ui.identity.IdentifyType;
import com.dordadex.ui.minority.MinorityDialog;
import com.dordadex.ui.pay.PayParams;
import com.dordadex.user.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * Routes login, pay and anti-addiction to real-name identification as the server's strategy
 * says. Until the strategy has arrived nothing asks for real name.
 */
public class IdentifyConfigUtils {
    /**
     * Null until the server answers. Every method here treats null as real name off.
     */
    private static IdentifyConfig identifyConfig;

    public static void getIdentifyConfigFromServer() {
        // Retries up to 10 times. A fetch that never succeeds leaves the strategy null, so no
        // real-name prompt ever appears.
        OkGo.<LzyResponse<IdentifyConfig>>post(HttpConstants.IDENTIFY_CONFIG).retryCount(10)
                .execute(new JsonCallback<LzyResponse<IdentifyConfig>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<IdentifyConfig>> response) {
                        identifyConfig = response.body().data;
                    }
                });
    }

    public static IdentifyConfig getIdentifyConfig() {
        return identifyConfig;
    }

    /**
     * Asks an unverified user for real name after login when the strategy turns it on at login.
     */
    public static void identifyFromLogin(LoginResultBean loginResultBean) {
        // Prefers the login's own answer and falls back to the stored verify state when there is
        // none.
        boolean verified = loginResultBean != null ? loginResultBean.isIs_authenticated() : UserUtils.getVerifyState();
        // Prompts only when is_close_real_name_auth is NO. Any other value skips the prompt.
        if (identifyConfig == null || verified
                || identifyConfig.getIs_close_real_name_auth() != IdentifyConfig.NO) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(IdentifyDialog.IDENTIFY_TYPE_KEY, IdentifyType.ANTI_ADDICTION);
        // The prompt can be closed unless real name is mandatory.
        bundle.putBoolean(IdentifyDialog.CLOSEABLE_KEY,
                identifyConfig.getIs_mandatory_real_name() != IdentifyConfig.YES);
        IdentifyDialogHelper.getInstance().showIdentify(bundle);
    }

    /**
     * A pay over a minor's limit shows the limit; a pay that needs real name from an unverified
     * user asks for it first, with no way to close it when real name is mandatory or required at
     * pay; any other pay starts.
     */
    public static void identifyFromPay(String payType, boolean closeable, PayParams payParams) {
        // The minor's limit is checked before the strategy, so it applies even before the strategy
        // arrives.
        if (Constant.MINORITY_PAY.equals(payType)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(MinorityDialog.MINORITY_TYPE_KEY, IdentifyType.PAY);
            bundle.putBoolean(MinorityDialog.CLOSEABLE_KEY, closeable);
            bundle.putParcelable(MinorityDialog.KEY_PAY_ARG, payParams);
            IdentifyDialogHelper.getInstance().showMinority(bundle);
        } else if (identifyConfig != null && !UserUtils.getVerifyState()
                && identifyConfig.getIs_close_pay_real_name_auth() == IdentifyConfig.NO) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(IdentifyDialog.IDENTIFY_TYPE_KEY, IdentifyType.PAY);
            bundle.putBoolean(IdentifyDialog.CLOSEABLE_KEY,
                    closeable && identifyConfig.getIs_mandatory_real_name() != IdentifyConfig.YES
                            && identifyConfig.getIs_pay_real_name_auth() != IdentifyConfig.YES);
            bundle.putParcelable(IdentifyDialog.KEY_PAY_ARG, payParams);
            IdentifyDialogHelper.getInstance().showIdentify(bundle);
        } else {
            // Also reached while the strategy is null, so pay then starts with no prompt.
            DordaDexEngine.getEngineInstance().startPayStep(payParams);
        }
    }

    /**
     * "auth" asks for real name, "offline" sends a minor offline; closeable as the server says.
     */
    public static void identifyFromAntiAddiction(Indulge indulge) {
        // indulge must not be null. A type other than the two below shows nothing.
        Bundle bundle = new Bundle();
        if (Constant.ANTI_TYPE_AUTH.equals(indulge.getType())) {
            bundle.putSerializable(IdentifyDialog.IDENTIFY_TYPE_KEY, IdentifyType.ANTI_ADDICTION);
            bundle.putBoolean(IdentifyDialog.CLOSEABLE_KEY, indulge.isCloseable());
            IdentifyDialogHelper.getInstance().showIdentify(bundle);
        } else if (Constant.ANTI_TYPE_OFFLINE.equals(indulge.getType())) {
            bundle.putSerializable(MinorityDialog.MINORITY_TYPE_KEY, IdentifyType.MINORITY_LOGOUT);
            bundle.putBoolean(MinorityDialog.CLOSEABLE_KEY, indulge.isCloseable());
            IdentifyDialogHelper.getInstance().showMinority(bundle);
        }
    }
}

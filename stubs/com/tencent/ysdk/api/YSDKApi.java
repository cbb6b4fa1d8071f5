/*
 * Stand-in for Tencent YSDK (sign-in and billing, not rebuilt; stubs/). It keeps one login
 * record, none at first; login(platform) records it and tells the UserListener; logout clears it.
 * No platform app is installed, logins go through and every recharge answers unpaid (cancelled),
 * unless a test's own call sets otherwise.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.LoginRecord;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
    private static UserListener userListener;
    private static boolean platformInstalled;
    private static boolean rechargePaid;
    private static boolean loginCancelled;

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static int getLoginRecord(UserLoginRet ret) {
        return LoginRecord.read(ret);
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = loginCancelled ? new UserLoginRet() : LoginRecord.record(platform);
        // Notified before login returns; YSDK notifies after the QQ or WeChat sign-in.
        if (userListener != null) userListener.OnLoginNotify(ret);
    }

    public static void logout() {
        LoginRecord.clear();
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        return platformInstalled;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void recharge(String zoneId, String amount, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        PayRet ret = new PayRet();
        ret.ret = 0;
        ret.payState = rechargePaid ? 0 : 1;
        ret.realSaveNum = rechargePaid ? Integer.parseInt(amount) : 0;
        // Answered at once; YSDK first shows its payment screen.
        listener.OnPayNotify(ret);
    }

    /** For tests only. */
    public static void setPlatformInstalled(boolean installed) {
        platformInstalled = installed;
    }

    /** For tests only: the next logins are cancelled by the player. */
    public static void setLoginCancelled(boolean cancelled) {
        loginCancelled = cancelled;
    }

    /** For tests only: the next recharges answer paid. */
    public static void setRechargePaid(boolean paid) {
        rechargePaid = paid;
    }
}

/*
 * Keeps one lazily created engine that stores the host Application, login and logout listener
 * lists, the identify and pay callbacks, the float popup position and the activation state.
 * initEngine must run first, because each start or open method launches its screen from the stored
 * Application. Login state is read from UserUtils to decide whether the login screen opens and
 * whether the float popup shows on resume. uploadInfo is a small state machine: a failed or
 * never-started activation sends one request, and calls made while it is in flight are retried on
 * a single background thread.
 */
package com.dordadex.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.cybefen.clustersdk.SdkHelper;
import com.lzy.okgo.model.Response;
import com.dordadex.http.constant.Constant;
import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.ui.accountobtain.UserProtocol;
import com.dordadex.ui.activity.AccountObtainActivity;
import com.dordadex.ui.activity.ActiveCenterActivity;
import com.dordadex.ui.activity.SdkUserCenterActivity;
import com.dordadex.ui.activity.WebActivity;
import com.dordadex.ui.pay.PayObtainDialog;
import com.dordadex.ui.pay.PayParams;
import com.dordadex.ui.usercenter.UserCenterDialog;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.SPUtils;
import com.dordadex.view.floatview.FloatPopup;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 1.总的回调
 */

public class DordaDexEngine {
    /**
     * Set only by initEngine. The intent-launching methods use it as their context, so they need
     * initEngine to have run before they are called.
     */
    private Application myapplication;
    /**
     * Volatile so the double-checked locking in getEngineInstance cannot hand another thread a
     * partly built instance.
     */
    private volatile static DordaDexEngine dordaDexEngine;
    /**
     * Listeners are only appended, with no null or duplicate check. The getters return these same
     * lists, so other code can read or change them.
     */
    private List<UserLoginCallBack> loginCallBackList = new LinkedList<>();
    private List<LogoutCallBack> logoutCallBacks = new LinkedList<>();

    /**
     * Single slot: each setter call replaces the previous callback.
     */
    private IdentifyCallback identifyCallback;
    private PayCallBack payCallBack;

    private int floatpopShowX;
    private int floatpopShowY;

    /**
     * Starts as failed so the first uploadInfo call sends the request. Volatile because the caller
     * thread, the retry thread and the HTTP callbacks all read or write it.
     */
    private volatile int activateStatus = ACTIVATE_FAILED;

    /**
     * The three activation states used by uploadInfo.
     */
    private static final int ACTIVATE_FAILED = -1;
    private static final int ACTIVATED = 0;
    private static final int ACTIVATING = 1;

    /**
     * Single thread so retries run one at a time; once shut down, the next call that needs it
     * makes a new one.
     */
    private ExecutorService activateExecutor = Executors.newSingleThreadExecutor();
    /**
     * Counts the retries of one executor; after it passes 5 that executor stops.
     */
    private int activateRequestRetryCount = 0;
    private boolean showLeft=true;

    public List<UserLoginCallBack> getLoginCallBackList() {
        return loginCallBackList;
    }

    public List<LogoutCallBack> getLogoutCallBacks() {
        return logoutCallBacks;
    }

    private DordaDexEngine() {
    }

    /**
     * Checks without the lock first, then checks again under the class lock, so only the first
     * callers pay for synchronization.
     */
    public static DordaDexEngine getEngineInstance() {
        if (dordaDexEngine == null) {
            synchronized (DordaDexEngine.class) {
                if (dordaDexEngine == null) {
                    dordaDexEngine = new DordaDexEngine();
                }
            }
        }
        return dordaDexEngine;
    }

    public Application getMyapplication() {
        return myapplication;
    }

    public void activeCenter() {
        Intent intent = new Intent(myapplication, ActiveCenterActivity.class);
        // NEW_TASK is needed because the activity starts from an Application context, not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myapplication.startActivity(intent);
    }

    /**
     * 初始化方法
     *
     * @param myapplication
     */
    public void initEngine(Application myapplication) {
        // Clears the stored login state on every init, so each launch starts logged out and
        // startLoginStep shows the login screen.
        this.myapplication = myapplication;
        //主动清除登录状态
        UserUtils.clearLoginOkState();
    }

    /**
     * 添加用户SDK登录的回调
     *
     * @param mUserLoginCallBack
     */
    public void addLoginSuccessListener(UserLoginCallBack mUserLoginCallBack) {
        this.loginCallBackList.add(mUserLoginCallBack);
    }

    public void setIdentifyCallback(IdentifyCallback identifyCallback) {
        this.identifyCallback = identifyCallback;
    }

    public IdentifyCallback getIdentifyCallback() {
        return identifyCallback;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    /**
     * 登录的接口
     */
    public void startLoginStep() {
        // Does nothing when UserUtils reports the user as already logged in.
        if (UserUtils.getLoginOkState()) {
            return;
        }
        Intent intent = new Intent(myapplication, AccountObtainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myapplication.startActivity(intent);
    }

    /**
     * 用户协议的接口
     */
    public void openUserProtocol(UserProtocol userProtocol) {
        AccountObtainActivity.openProtocol(myapplication, userProtocol);
    }

    /**
     * 注销账号的接口
     */
    public void openDeleteAccount() {
        AccountObtainActivity.openDeleteAccount(myapplication);
    }

    /**
     * The activity argument is unused; the float popup is shown only for a logged-in user.
     */
    public void onResume(Activity context) {

        if (UserUtils.getLoginOkState()) {
            showFloat();
        }
    }

    public void onPause(Activity context) {

        // Releases the popup on pause, so onResume must show it again.
        if (FloatPopup.getInstance() != null) {
            FloatPopup.getInstance().release();
        }
    }

    private void showFloat() {
        if (FloatPopup.getInstance() != null) {
            FloatPopup.getInstance().show();
        }

    }

    public void startCustomService() {
        Intent intent = new Intent(myapplication, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // KEY_PAGE tells WebActivity which of its URLs to load.
        intent.putExtra(WebActivity.KEY_PAGE, WebActivity.SERVICE_URL);
        myapplication.startActivity(intent);
    }

    public void startAnnouncement() {
        Intent intent = new Intent(myapplication, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WebActivity.KEY_PAGE, WebActivity.ANNOUNCE_URL);
        myapplication.startActivity(intent);
    }

    public void startUserCenter() {
        Intent intent = new Intent(myapplication, SdkUserCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myapplication.startActivity(intent);
    }

    public void startGiftPackageList() {
        Intent intent = new Intent(myapplication, SdkUserCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the same activity as startUserCenter, with an extra asking it to load the gift
        // package view.
        intent.putExtra(UserCenterDialog.KEY_LOAD, UserCenterDialog.LOAD_GIFT_PACKAGE);
        myapplication.startActivity(intent);
    }

    /**
     * 应用主动发起的支付的接口
     */
    public void startPayStep(PayParams payParams) {
        // Needs SdkHelper to hold a current activity, whose fragment manager hosts the dialog.
        new PayObtainDialog().show(SdkHelper.getInstance().getActivity().getFragmentManager(), payParams);
    }

    public void sdklogout() {
        // Local logout happens before the server answers. If the server call fails,
        // UserUtils.logout is called again with false.
        UserUtils.logout(true);
        HttpManager.logout(new JsonCallback<SimpleResponse>() {
            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                Log.d("DordaDexEngine", "账号注销成功");
            }

            @Override
            public void onError(String message, int code) {
                Log.d("DordaDexEngine", "账号注销失败");
                UserUtils.logout(false);
            }
        });
    }

    public void addLogoutuccessListener(LogoutCallBack logoutCallBack) {
        this.logoutCallBacks.add(logoutCallBack);
    }

    /**
     * The callback is not null-checked; it is invoked from the HTTP result.
     */
    public void uploadGameUserInfo(String server, String roleName, UploadGameUserInfoCallback uploadGameUserInfoCallback) {
        HttpManager.uploadUserInfo(server, roleName, new JsonCallback<SimpleResponse>(SimpleResponse.class) {
            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                uploadGameUserInfoCallback.onSuccess();
            }

            @Override
            public void onError(String message, int code) {
                uploadGameUserInfoCallback.onFail();
            }
        });
    }

    /**
     * Only success is logged; errors are ignored.
     */
    public void uploadGameUserLevelUp(String server, String roleName, String level) {
        HttpManager.uploadUserLevelUp(server, roleName, level, new JsonCallback<SimpleResponse>(SimpleResponse.class) {
            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                Log.i("Cluster_SDK", "角色升级上报成功");
            }

            @Override
            public void onError(String message, int code) {

            }
        });
    }

    /**
     * Activation runs at most once per install: a saved "Activation" flag skips the request. While
     * a request is in flight, later calls wait 1.5 s on the executor and try again, up to 5
     * retries before the executor stops. Synchronized, as the executor thread calls it too.
     */
    public synchronized void uploadInfo() {
        Log.i("TAG-TEST", "upload start -------->>>>>>>>>> activate status:" + (activateStatus == ACTIVATE_FAILED ? "failed" : (activateStatus == ACTIVATED ? "activated" : "activating")));
        // Marks the state ACTIVATING before checking anything, so calls made meanwhile take the
        // retry branch instead of sending a second request.
        if (activateStatus == ACTIVATE_FAILED) {
            Log.i("TAG-TEST", "upload start -------->>>>>>>>>> activate status is failed, may be begin");
            activateStatus = ACTIVATING;
            Log.i("TAG-TEST", "upload start -------->>>>>>>>>> activate status doing modify");
            // If the saved flag is already true, the request is skipped.
            if (!SPUtils.getBoolean(getEngineInstance().getMyapplication(), Constant.KEY_SP_ACTIVATION_STATUS)) {
                HttpManager.uploadInfo(
                        new JsonCallback<SimpleResponse>() {

                            @Override
                            public void onSuccess(Response<SimpleResponse> response) {
                                activateStatus = ACTIVATED;
                                Log.i("TAG-TEST", "upload finish -------->>>>>>>>>> activate status activated");
                                // Saving the flag makes later launches take the else branch below.
                                SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), Constant.KEY_SP_ACTIVATION_STATUS, true);
                            }

                            @Override
                            public void onError(String message, int code) {
                                // Back to failed, so a pending retry that runs later will start a
                                // new request.
                                activateStatus = ACTIVATE_FAILED;
                                Log.i("TAG-TEST", "upload start -------->>>>>>>>>> activate status failed");
                            }
                        });
            } else {
                activateStatus = ACTIVATED;
                Log.i("TAG-TEST", "upload finish by last -------->>>>>>>>>> active status finish(last modified success)");
            }
        } else if (activateStatus == ACTIVATING) {
            Log.i("TAG-TEST", "upload processing -------->>>>>>>>>> activate status : another operator doing modify");
            // A shut-down executor rejects new tasks, so it is replaced and its retry count
            // restarts at 0.
            if (activateExecutor.isShutdown()) {
                activateExecutor = Executors.newSingleThreadExecutor();
                activateRequestRetryCount = 0;
            }
            activateExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The count is shared by all tasks of this executor. Example: a request stays
                    // in flight; each task sleeps 1.5 s and calls uploadInfo again, which queues
                    // the next task. The sixth task sees a count of 6 and shuts down after about
                    // 7.5 s of waiting.
                    activateRequestRetryCount++;
                    if (activateRequestRetryCount > 5) {
                        activateExecutor.shutdown();
                    } else {
                        try {
                            Log.i("TAG-TEST", "upload processing -------->>>>>>>>>> activate status waiting");
                            // The sleep runs outside the uploadInfo lock, since run itself is not
                            // synchronized.
                            Thread.sleep(1500);
                            Log.i("TAG-TEST", "upload processing -------->>>>>>>>>> activate status waiting finish");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.i("TAG-TEST", "upload processing -------->>>>>>>>>> activate status retry, retry count = " + activateRequestRetryCount);
                        // Re-enters on the executor thread. A state change by now ends the loop;
                        // if it is still ACTIVATING, another task is queued.
                        uploadInfo();
                    }
                }
            });
        } else {
            Log.i("TAG-TEST", "upload finish");
            // Once activated the executor is no longer needed.
            activateExecutor.shutdown();
        }
    }

    public boolean isShowLeft() {
        return showLeft;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }

    public int getFloatpopShowX() {
        return floatpopShowX;
    }

    public void setFloatpopShowX(int floatpopShowX) {
        this.floatpopShowX = floatpopShowX;
    }

    public int getFloatpopShowY() {
        // Zero is treated as unset and gives 500, so a stored Y of 0 reads back as 500.
        if(floatpopShowY == 0){
            return 500;
        }
        return floatpopShowY;
    }

    public void setFloatpopShowY(int floatpopShowY) {
        this.floatpopShowY = floatpopShowY;
    }
}

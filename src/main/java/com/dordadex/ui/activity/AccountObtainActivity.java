/*
 * Shows one of three account screens, chosen by the extras on the launching intent: a user
 * protocol dialog, an account deletion dialog, or the login flow. The login flow asks for
 * phone-state permission through PermissionX, runs device and channel setup in the result
 * callback, then tries an automatic login with the stored credentials through HttpManager. While
 * that login runs, a progress dialog also lets the user switch accounts. On success the returned
 * user data is saved, each registered UserLoginCallBack is notified and the activity finishes; on
 * failure, or with no stored credentials, the account dialog opens and closing it finishes the
 * activity.
 */
package com.dordadex.ui.activity;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.cybefen.channel.utils.ChannelHelper;
import com.cybefen.clustersdk.ClusterSdk;
import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.utils.IdentifyConfigUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.dordadex.engine.UserLoginCallBack;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.constant.HttpConstants;
import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.dordadex.ui.accountobtain.AccountObtainDialog;
import com.dordadex.ui.accountobtain.UserProtocol;
import com.dordadex.ui.usercenter.LoggingInDialog;
import com.dordadex.user.UserUtils;

import java.io.Serializable;
import java.util.List;

public class AccountObtainActivity extends FragmentActivity implements UserLoginCallBack {

    /**
     * Intent extra key for a serializable UserProtocol; onCreate checks it first, so it takes
     * precedence over DELETE_ACCOUNT.
     */
    private static final String PROTOCOL_KEY = "protocol";
    /**
     * Boolean extra key; when it is true and there is no protocol extra, onCreate shows the
     * deletion dialog instead of starting the login.
     */
    private static final String DELETE_ACCOUNT = "delete_account";
    /**
     * Progress dialog for the automatic login request. It is created in onStart and dismissed in
     * onFinish or on an account switch, and stays null until the first request starts.
     */
    LoggingInDialog loggingInDialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context, such as the application
     * context, when starting this activity.
     */
    public static void openProtocol(Context context, UserProtocol protocol) {
        Intent intent = new Intent(context, AccountObtainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PROTOCOL_KEY, protocol);
        context.startActivity(intent);
    }

    /**
     * Opens this activity in account-deletion mode; it uses the same new-task flag as
     * openProtocol, so any Context works.
     */
    public static void openDeleteAccount(Context context) {
        Intent intent = new Intent(context, AccountObtainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DELETE_ACCOUNT, true);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNav(getWindow());
        // The extra is tested with instanceof, so a missing extra (null) or a value of another
        // type falls through to the deletion or login branch.
        Serializable protocol = getIntent().getSerializableExtra(PROTOCOL_KEY);
        if (protocol instanceof UserProtocol) {
            showUserProtocol((UserProtocol) protocol);
            return;
        }

        // The default is false, so an intent without this extra goes to the login flow.
        if (getIntent().getBooleanExtra(DELETE_ACCOUNT, false)) {
            showDeleteAccount();
        } else {
            // The callback ignores allGranted and the lists, so header update, info upload,
            // channel start and login all run whether or not the permission was granted.
            PermissionX.init(this)
                    .permissions(Manifest.permission.READ_PHONE_STATE)
                    .explainReasonBeforeRequest()
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            ClusterSdk.updateDeviceInfoHeader(AccountObtainActivity.this);
                            DordaDexEngine.getEngineInstance().uploadInfo();
                            ChannelHelper.getInstance().startApp(true);
                            startlogin();
                        }
                    });

        }

    }

    /**
     * Logs in automatically with the saved username and password when UserUtils reports stored
     * user info, and otherwise opens the account dialog directly. Within the request, onStart
     * shows progress, onSuccess saves and broadcasts the result and finishes, onLoginException and
     * onError fall back to the account dialog, and onFinish closes the progress dialog.
     */
    private void startlogin() {
        if (UserUtils.haveUserInfo()) {
            HttpManager.userLogin(UserUtils.getUsername(), UserUtils.getUserPwd(), new JsonCallback<LzyResponse<LoginResultBean>>() {
                @Override
                public void onStart(Request<LzyResponse<LoginResultBean>, ? extends Request> request) {
                    super.onStart(request);
                    // A new dialog is made for each request and stored in the field, so onFinish
                    // and switchAccount dismiss the current one.
                    loggingInDialog = new LoggingInDialog();
                    loggingInDialog.show(getFragmentManager(), UserUtils.getUsername(), new LoggingInDialog.SwitchAccountListener() {
                        @Override
                        public void switchAccount() {
                            // Cancels OkGo requests tagged USER_LOGIN before logging the SDK out
                            // and restarting the engine's login step; dismissAllowingStateLoss
                            // avoids an exception if the activity state was already saved.
                            OkGo.getInstance().cancelTag(HttpConstants.USER_LOGIN);
                            loggingInDialog.dismissAllowingStateLoss();
                            DordaDexEngine.getEngineInstance().sdklogout();
                            DordaDexEngine.getEngineInstance().startLoginStep();
                        }
                    });
                }

                @Override
                public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {
                    LoginResultBean data = response.body().data;
                    // The response supplies the slug, phone and nickname; the token saved with
                    // them is the one UserUtils already holds.
                    UserUtils.saveUserLoginInfo(data.getSlug(), UserUtils.getUserToken(), data.getTel(), data.getNick_name());
                    UserUtils.saveLoginResult(data);
                    // Uid and token are read back from UserUtils after saving, so listeners
                    // receive the stored values.
                    loginSuccess(UserUtils.getUserUid(), UserUtils.getUserToken());
                    IdentifyConfigUtils.identifyFromLogin(data);
                    // The activity finishes without opening any dialog; OkGo still calls onFinish
                    // afterwards, which dismisses the progress dialog.
                    finish();
                }

                @Override
                public void onLoginException(VerifyingLoginResult verifyingLoginResult) {
                    super.onLoginException(verifyingLoginResult);
                    // The superclass handles the exception first, then the user is asked to log in
                    // manually.
                    showAccountObtainDialog();
                }

                @Override
                public void onError(String msg, int code) {
                    // Any error code or message leads to the manual login dialog, not to
                    // finishing.
                    showAccountObtainDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The null check covers a request that ends before onStart has created the
                    // dialog.
                    if (loggingInDialog != null) {
                        loggingInDialog.dismissAllowingStateLoss();
                    }
                }
            });
        } else {
            showAccountObtainDialog();
        }
    }

    /**
     * The activity passes itself to the dialog, and any dismissal of the dialog finishes the
     * activity.
     */
    private void showAccountObtainDialog() {
        AccountObtainDialog accountObtainDialog = new AccountObtainDialog();
        accountObtainDialog.setOnDismissListener(new SearchManager.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        accountObtainDialog.show(this.getFragmentManager(), this);
    }

    /**
     * Protocol mode: the true flag and the protocol argument tell the dialog what to display;
     * dismissing it finishes the activity.
     */
    public void showUserProtocol(UserProtocol userProtocol) {
        AccountObtainDialog accountObtainDialog = new AccountObtainDialog();
        accountObtainDialog.setOnDismissListener(new SearchManager.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        accountObtainDialog.show(this.getFragmentManager(), this, true, userProtocol);
    }

    /**
     * Deletion mode calls the three-argument show, with the flag but no protocol; dismissing it
     * finishes the activity.
     */
    public void showDeleteAccount() {
        AccountObtainDialog accountObtainDialog = new AccountObtainDialog();
        accountObtainDialog.setOnDismissListener(new SearchManager.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        accountObtainDialog.show(this.getFragmentManager(), this, true);
    }

    @Override
    public void loginSuccess(String uid, String token) {
        UserUtils.setLoginOkState();
        List<UserLoginCallBack> loginCallBackList = DordaDexEngine.getEngineInstance().getLoginCallBackList();
        for (UserLoginCallBack loginCallBack : loginCallBackList) {
            loginCallBack.loginSuccess(uid, token);
        }
    }

    @Override
    public void loginFail() {
        List<UserLoginCallBack> loginCallBackList = DordaDexEngine.getEngineInstance().getLoginCallBackList();
        for (UserLoginCallBack loginCallBack : loginCallBackList) {
            loginCallBack.loginFail();
        }
    }

    /**
     * Hides the navigation bar now, then re-applies the full-screen flags each time the system UI
     * visibility changes, for example after the user swipes the bars back in. A null window is
     * skipped.
     */
    private void hideNav(final Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions;
                // IMMERSIVE_STICKY exists only from KitKat on; older versions get LOW_PROFILE in
                // its place, which dims the bars instead of keeping them hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                } else {
                    uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                window.getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
    }
}

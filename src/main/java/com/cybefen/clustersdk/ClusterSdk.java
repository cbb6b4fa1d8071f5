/*
 * Static entry points a game calls to set up networking and device reporting, forward Activity
 * lifecycle events, and run login, logout, payment and role reporting. init must run first: it
 * stores the package name that isYsdk() reads, builds the shared OkGo client whose common headers
 * later methods rewrite, and fires two startup requests. Lifecycle methods forward to YSDKApi or
 * DordaDexEngine and to ChannelHelper, and onCreate, onDestroy and logout also cancel the
 * anti-addiction task. initListener adapts engine callbacks onto one GameListener and starts the
 * anti-addiction timer on login success. Shared state lives in static fields here and in
 * DataManager.
 */
package com.cybefen.clustersdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.google.gson.Gson;
import com.cybefen.channel.constants.Constants;
import com.cybefen.channel.utils.ChannelHelper;
import com.cybefen.clustersdk.bean.ChannelActivateBean;
import com.cybefen.clustersdk.bean.Initialization;
import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.PayInfo;
import com.cybefen.clustersdk.listener.GameListener;
import com.cybefen.clustersdk.utils.CrashHandler;
import com.cybefen.clustersdk.utils.DoubleClickUtils;
import com.cybefen.clustersdk.utils.IdentifyConfigUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.ysdk.api.YSDKApi;
import com.dordadex.engine.IdentifyCallback;
import com.dordadex.engine.LogoutCallBack;
import com.dordadex.engine.PayCallBack;
import com.dordadex.engine.UploadGameUserInfoCallback;
import com.dordadex.engine.UserLoginCallBack;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.constant.Constant;
import com.dordadex.http.constant.HttpConstants;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.AndroidQ;
import com.dordadex.http.update.bean.Indulge;
import com.dordadex.http.update.interceptor.HandleErrorInterceptor;
import com.dordadex.ui.accountobtain.UserProtocol;
import com.dordadex.ui.identity.work.AntiApi;
import com.dordadex.ui.identity.work.AntiPopListener;
import com.dordadex.ui.identity.work.AntiTask;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.DeviceUtils;
import com.dordadex.utils.SPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

/**
 * Static facade over two login/pay back ends: the Tencent YSDK path when the package name contains
 * "tencent", otherwise the DordaDexEngine path. Every entry point branches on isYsdk().
 */
public class ClusterSdk {

    /**
     * Requested orientation captured in onCreate and reapplied on every onResume, so the screen
     * returns to the orientation the activity had at creation.
     */
    private static int orientation;
    /**
     * Set by init; every isYsdk() call reads it, so any branching method called before init throws
     * a NullPointerException.
     */
    private static String packageName;
    private static final String ANTI_WORK = "anti_work";
    private static final String TAG = "ClusterSdk";
    /**
     * Substring test, so a package name such as com.example.tencent.game selects the YSDK path.
     */
    static boolean isYsdk(){
        return packageName.contains("tencent");
    }
    /**
     * Order matters: packageName must be set before loadGameKey checks isYsdk, and initHttpConfig
     * must run before queryChannelActivateState and getInitialConfiguration, which add headers to
     * and send through OkGo's client.
     */
    public static void init(Application application, String gameId) {


        packageName = application.getPackageName();

        loadGameKey(application);
        SPUtils.put(application, Constant.KEY_SP_GAME_ID,gameId);
        initHttpConfig(application);
        DordaDexEngine.getEngineInstance().initEngine(application);
        ChannelHelper.getInstance().init(application);
        // Sends the activation request only on the first launch.
        queryChannelActivateState(application);

        IdentifyConfigUtils.getIdentifyConfigFromServer();
        // Runs asynchronously, so DataManager.initialization stays null until the response
        // arrives.
        getInitialConfiguration(application);
    }


    /**
     * Reports device info and starts the channel app session; on Android 10 and later it first
     * tries to read OAID, AAID and VAID through MdidSdkHelper. The phone-permission check is taken
     * once up front and captured by the callback, and CrashHandler is installed at the end on
     * every path.
     */
    public static void uploadDeviceInfo(Context context){
        boolean phonePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            int errCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean supported, IdSupplier idSupplier) {
                    // Identifiers are written only when supported; an AndroidQ object filled
                    // earlier is kept and persisted unchanged.
                    if (supported && idSupplier != null) {
                        if (DataManager.getInstance().androidQ == null) {
                            DataManager.getInstance().androidQ = new AndroidQ();
                        }
                        DataManager.getInstance().androidQ.setOaid(idSupplier.getOAID());
                        DataManager.getInstance().androidQ.setAaid(idSupplier.getAAID());
                        DataManager.getInstance().androidQ.setVaid(idSupplier.getVAID());
                    }
                    if (DataManager.getInstance().androidQ != null) {
                        String json = new Gson().toJson(DataManager.getInstance().androidQ);
                        // The JSON is cached in SharedPreferences under the Android Q device
                        // header key.
                        SPUtils.put(context, Constant.KEY_ANDROID_Q_DEVICE_HEADER, json);
                    }

                    ChannelHelper.getInstance().setAndroidQ(DataManager.getInstance().androidQ);

                    // The header is rebuilt only after androidQ is set, so the OAID fields reach
                    // the upload that follows.
                    ClusterSdk.updateDeviceInfoHeader(context);

                    DordaDexEngine.getEngineInstance().uploadInfo();
                    ChannelHelper.getInstance().startApp(phonePermission);

                }
            });

            // 1008614 means the result arrives asynchronously through the callback above
            if (errCode != 1008614)
            {
                // Any code other than 1008614 means the callback result is not awaited, so the
                // same three steps run here with whatever androidQ holds.
                ClusterSdk.updateDeviceInfoHeader(context);
                DordaDexEngine.getEngineInstance().uploadInfo();
                ChannelHelper.getInstance().startApp(phonePermission);
            }
            if (errCode == 1008614) {
                Log.w("TAG_DEVICE_ID", "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            } else if (errCode == 1008615) {
                Log.e("TAG_DEVICE_ID", "反射调用出错");
            } else if (errCode == 1008612) {
                Log.e("TAG_DEVICE_ID", "不支持的设备");
            } else if (errCode == 1008613) {
                Log.e("TAG_DEVICE_ID", "加载配置文件出错");
            } else if (errCode == 1008611) {
                Log.e("TAG_DEVICE_ID", "不支持的设备厂商");
            }
        }else {
            // Before Android 10 the header is still refreshed, but upload and startApp are skipped
            // without READ_PHONE_STATE, whereas the Android 10 path runs them either way.
            ClusterSdk.updateDeviceInfoHeader(context);
            if (phonePermission) {
                DordaDexEngine.getEngineInstance().uploadInfo();
                ChannelHelper.getInstance().startApp(phonePermission);
            }
        }
        CrashHandler.getInstance().init(context);

    }


    /**
     * Sets the device header on OkGo's common headers so every later request carries it; the JSON
     * goes through CommonUtils.toUnicode before becoming a header value.
     */
    public static void updateDeviceInfoHeader(Context context){
        HttpHeaders headers = new HttpHeaders(Constant.KEY_HTTP_DEVICE_HEADER,
                CommonUtils.toUnicode(DeviceUtils.getDeviceInfoJson(context,
                        DataManager.getInstance().androidQ, null), "UTF-8"));
        OkGo.getInstance().addCommonHeaders(headers);
    }
    /**
     * Reads YYB_GAME_KEY from assets/ysdkconf.ini on the YSDK path only; a missing or unreadable
     * file is swallowed and leaves the key at its empty default.
     */
    private static void loadGameKey(Application context){
        if(!isYsdk()) return;
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("ysdkconf.ini")) {
            properties.load(in);
        } catch (IOException e) {
        }
        String gameKey = properties.getProperty("YYB_GAME_KEY", "");
        SdkHelper.getInstance().setGameKey(gameKey);
    }

    /**
     * Stores the activity in SdkHelper, records its orientation for onResume, and cancels any
     * anti-addiction task still scheduled.
     */
    public static void onCreate(Activity activity){
        if(isYsdk()){
            YSDKApi.onCreate(activity);
        }
        SdkHelper.getInstance().activity = activity;
        orientation = activity.getRequestedOrientation();
        ChannelHelper.getInstance().initInActivity(activity);
        cancelAntiWork();
    }
   /**
    * Restores the orientation recorded in onCreate; if onCreate never ran, orientation is 0, which
    * Android reads as landscape.
    */
   public static void onResume(Activity activity){
        if(isYsdk()){
            YSDKApi.onResume(activity);
        }else {
            DordaDexEngine.getEngineInstance().onResume(activity);
        }
       activity.setRequestedOrientation(orientation);
       ChannelHelper.getInstance().onResume(activity);


    }

   public static void onPause(Activity activity){
        if(isYsdk()){
            YSDKApi.onPause(activity);
        }else {
            DordaDexEngine.getEngineInstance().onPause(activity);
        }
       ChannelHelper.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity){
        if(isYsdk()){
            YSDKApi.onStop(activity);
        }
    }
    /**
     * The loop timer is stopped only on the YSDK path; both paths end the channel session and
     * cancel the anti-addiction task.
     */
    public static void onDestroy(Activity activity){
        if(isYsdk()){
            YSDKApi.onDestroy(activity);
            SdkHelper.getInstance().stopLoopTimer();
        }
        ChannelHelper.getInstance().onExitApp();
        cancelAntiWork();
    }
    public static void onRestart(Activity activity){
        if(isYsdk()){
            YSDKApi.onRestart(activity);
        }
    }
    /**
     * Only the YSDK path consumes activity results; the engine path ignores them.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if(isYsdk()) YSDKApi.onActivityResult(requestCode, resultCode, data);
    }
    public static void handleIntent(Intent intent){
        if(isYsdk()) YSDKApi.handleIntent(intent);
    }
    public static void login(Activity activity){
        if (isYsdk()){
            YsdkUtils.login(activity);
        }else {
            DordaDexEngine.getEngineInstance().startLoginStep();
        }
    }

    /**
     * Cancels the anti-addiction task at once rather than waiting for the logout callback, which
     * on the engine path cancels it again.
     */
    public static void logout(Activity activity){
        if (isYsdk()){
            YsdkUtils.logout(activity);
        }else {
            DordaDexEngine.getEngineInstance().sdklogout();
        }
        cancelAntiWork();
    }
    /**
     * The listener is stored with YsdkUtils on both paths, but only the engine path builds
     * adapters that translate engine callbacks into GameListener calls.
     */
    public static void initListener(Activity activity ,GameListener gameListener){
        YsdkUtils.setGameListener(gameListener);
        if(isYsdk()){
            YsdkUtils.setUserListener(activity);
        }else{
            AntiApi.getInstance().setAntiPopListener(new AntiPopListener() {
                @Override
                public void pop(Indulge response) {
                    IdentifyConfigUtils.identifyFromAntiAddiction(response);
                }
            });

            UserLoginCallBack callBack = new UserLoginCallBack() {
                @Override
                public void loginSuccess(String slug ,String token) {
                    LoginResultBean loginResult = new LoginResultBean();
                    loginResult.setSlug(slug);
                    loginResult.setToken(token);
                    gameListener.loginSuccess(loginResult);
                    // The anti-addiction timer starts only after the game has been told of the
                    // login.
                    startAntiAddictionWork();

                }

                @Override
                public void loginFail() {
                    gameListener.loginFail();
                }
            };

            LogoutCallBack logoutCallBack = new LogoutCallBack() {
                @Override
                public void logoutCallback(boolean isLogout) {
                    gameListener.logoutCallback(isLogout);
                    // Stops the timer whether or not isLogout is true.
                    cancelAntiWork();
                }
            };

            IdentifyCallback identifyCallback = new IdentifyCallback() {
                @Override
                public void identifySuc(LoginResultBean loginResultBean) {
                    gameListener.identifySuc(loginResultBean);
                }

                @Override
                public void identifyFail(int code, String message) {
                    gameListener.identifyFail(code, message);

                }

                @Override
                public void identifyCancel() {
                    gameListener.identifyCancel();

                }
            };

            PayCallBack payCallBack = new PayCallBack() {
                @Override
                public void canclePay() {
                    if(gameListener!=null){
                        // Cancellation reaches the game as payFail with a fixed message, not as a
                        // callback of its own.
                        gameListener.payFail("取消支付");
                    }

                }

                @Override
                public void paySuccess() {
                    if(gameListener!=null){
                        PayInfo payInfo = new PayInfo();
                        // payState 1 with extendInfo "success" is the only success shape this
                        // adapter produces.
                        payInfo.payState=1;
                        payInfo.extendInfo="success";
                        gameListener.paySuccess(payInfo);
                    }

                }

                @Override
                public void payFail(String errorMsg) {

                    if(gameListener!=null){
                        gameListener.payFail(errorMsg);
                    }

                }
            };

            DordaDexEngine.getEngineInstance().addLoginSuccessListener(callBack);
            DordaDexEngine.getEngineInstance().addLogoutuccessListener(logoutCallBack);
            DordaDexEngine.getEngineInstance().setIdentifyCallback(identifyCallback);

            DordaDexEngine.getEngineInstance().setPayCallBack(payCallBack);
        }

    }
    private static void startAntiAddictionWork(){
        AntiTask.getInstance().scheduleTimeout();
    }
    /**
     * Kept for callers without extend_info; forwards an empty string in its place.
     */
    @Deprecated
    public static void pay(Activity activity,        String product_order_id,
                           String product_id,        String product_name,
                           String product_desc,        String product_price,
                           String role_id,        String role_name,
                           String server_id,        String server_name,                           int rate) {
        // A repeated tap detected by DoubleClickUtils starts no payment and produces no callback.
        if (!DoubleClickUtils.isDoubleClick()){
            SdkHelper.getInstance().payByThirdOrYsdk(activity, product_order_id, product_id, product_name, product_desc,
                    product_price, role_id, role_name, server_id,server_name,"",rate);
        }
    }
    public static void pay(Activity activity,String product_order_id,
                           String product_id,               String product_name,
                           String product_desc,             String product_price,
                           String role_id,                  String role_name,
                           String server_id,                String server_name,
                           String extend_info,
                            int rate) {

        if (!DoubleClickUtils.isDoubleClick()){
            SdkHelper.getInstance().payByThirdOrYsdk(activity, product_order_id, product_id, product_name, product_desc,
                    product_price, role_id, role_name, server_id,server_name,extend_info,rate);
        }
    }
    /**
     * No-op on the YSDK path; on the engine path success is only logged and failure is ignored.
     */
    public static void uploadRoleInfo(String server, String roleName) {
        // 上传用户基本信息
        if(!isYsdk()) {
            DordaDexEngine.getEngineInstance().uploadGameUserInfo(server, roleName, new UploadGameUserInfoCallback() {
                @Override
                public void onSuccess() {
                    Log.i("Main", "角色上传成功");

                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    /**
     * Only the engine path reports level-ups; level is passed through unchanged as a string.
     */
    public static void uploadRoleLevelUp(String server, String roleName, String level) {
        // 上传 用户升级的信息
        if(!isYsdk()) DordaDexEngine.getEngineInstance().uploadGameUserLevelUp(
                server, roleName, level);
    }

    /**
     * HandleErrorInterceptor is added before the logging interceptor, so as an OkHttp application
     * interceptor it wraps it; cookies persist in a database store across launches.
     */
    private static void initHttpConfig(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HandleErrorInterceptor());
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("HttpManagerOkGo");

        builder.cookieJar(new CookieJarImpl(new DBCookieStore(application)));
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        // 20000 ms, that is 20 s, for each of read, write and connect.
        builder.readTimeout(20000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(20000L, TimeUnit.MILLISECONDS);

        OkGo.getInstance().init(application).setOkHttpClient(builder.build());
    }

    /**
     * Runs only while first_open_app is true, the default when unset; the flag is cleared only in
     * onSuccess, so a failed request is tried again on the next launch, with up to 10 retries each
     * time.
     */
    private static void queryChannelActivateState(Application application){
        updateDeviceInfoHeader(application);
        boolean first = SPUtils.getBoolean(application, "first_open_app", true);
        if (first){
            PostRequest<LzyResponse<ChannelActivateBean>> post = OkGo.<LzyResponse<ChannelActivateBean>>post(HttpConstants.CHANNEL_ACTIVATE).retryCount(10);
            post.execute(new JsonCallback<LzyResponse<ChannelActivateBean>>() {
                @Override
                public void onSuccess(Response<LzyResponse<ChannelActivateBean>> response) {
                    boolean state = response.body().data.isState();
                    SPUtils.put(application,"first_open_app",false);
                    // The activation state is persisted together with clearing the flag, so both
                    // are written only on success.
                    SPUtils.put(application,Constants.CHANNEL_REPORT_SP_KEY,state);
                }
            });

        }
    }

    private static void cancelAntiWork() {
        AntiTask.getInstance().cancel();
    }

    public static void openProtocol(UserProtocol userProtocol){
        DordaDexEngine.getEngineInstance().openUserProtocol(userProtocol);
    }
    public static void openDeleteAccount(){
        DordaDexEngine.getEngineInstance().openDeleteAccount();

    }

    /**
     * The result is only stored; a failed request leaves the earlier value, which is null on a
     * fresh start.
     */
    private static void getInitialConfiguration(Context context){
        PostRequest<LzyResponse<Initialization>> post = OkGo.<LzyResponse<Initialization>>post(HttpConstants.INIT).retryCount(10);
        post.execute(new JsonCallback<LzyResponse<Initialization>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Initialization>> response) {
                Initialization initialization = response.body().data;
                DataManager.getInstance().initialization = initialization;
            }
        });

    }
}

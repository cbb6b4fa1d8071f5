/*
 * Routes ad-attribution events to each channel SDK whose config file was read. init reads the five
 * configs once, marks a channel present when its config is non-null, and picks channelStr by
 * priority. initInActivity then starts AppLog and TurboAgent, and the lifecycle and event methods
 * forward to each present channel. Two gates decide reporting: a local flag rolled once on first
 * launch and stored, checked for GDT, UC, Baidu and Toutiao; and a server flag read from
 * preferences, checked for Kuaishou and Toutiao. init must run before the other calls, or every
 * channel flag stays false.
 */
package com.cybefen.channel.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.cybefen.channel.bean.BaiduConfig;
import com.cybefen.channel.bean.ByteDanceConfig;
import com.cybefen.channel.bean.GDTConfig;
import com.cybefen.channel.bean.KuaishouConfig;
import com.cybefen.channel.bean.UCConfig;
import com.cybefen.channel.constants.Constants;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.GDTAction;
import com.dordadex.http.update.bean.AndroidQ;
import com.dordadex.utils.ConfigUtils;
import com.dordadex.utils.DeviceUtils;
import com.dordadex.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelHelper {

    /**
     * Set by init to the tag of the first present channel in the order toutiao, gdt, kuaishou, uc,
     * baidu. It is null when no config was read.
     */
    public String channelStr;

    /**
     * Source of the OAID for TurboAgent and BaiduAction. While it is null, Kuaishou gets an empty
     * string and Baidu skips setOaid.
     */
    private AndroidQ androidQ;

    private ByteDanceConfig byteDanceConfig;
    private KuaishouConfig kuaishouConfig;
    private GDTConfig gdtConfig;
    private UCConfig ucConfig;
    private BaiduConfig baiduConfig;

    /**
     * Each flag is true when its config was read, so several channels can be active at once and
     * each event is sent to all of them.
     */
    private boolean isToutiao;
    private boolean isGDT;
    private boolean isKuaishou;
    private boolean isUC;
    private boolean isBaidu;
    //是否由服务端控制上报抖音科技，快手
    private boolean channelActiveFromServer;
    //是否由本地控制上报广点通，uc
    private boolean channelActiveFromLocal;

    private static final String BYTE_DANCE_TAG = "ByteDanceTag";


    private ChannelHelper() {
    }

    /**
     * Holder idiom: the JVM creates the single instance lazily and thread-safely on the first
     * getInstance call.
     */
    private static class ChannelHolder {
        private static final ChannelHelper instance = new ChannelHelper();
    }

    public static ChannelHelper getInstance() {
        return ChannelHolder.instance;
    }

    /**
     * Only stores the value. The OAID proxy and startApp read the field when they run, so a later
     * set still takes effect for calls made after it.
     */
    public void setAndroidQ(AndroidQ androidQ) {
        this.androidQ = androidQ;
    }

    public final void init(Application application) {
        // A null result marks the channel absent; the five flags below are derived only from these
        // reads.
        byteDanceConfig = ConfigUtils.readConfig(application, Constants.BYTE_DANCE_FILE_NAME,
                ByteDanceConfig.class);
        gdtConfig = ConfigUtils.readConfig(application, Constants.GDT_FILE_NAME, GDTConfig.class);
        kuaishouConfig = ConfigUtils.readConfig(application, Constants.KUAISHOU_FILE_NAME,
                KuaishouConfig.class);
        ucConfig = ConfigUtils.readConfig(application, Constants.UC_FILE_NAME, UCConfig.class);
        baiduConfig = ConfigUtils.readConfig(application, Constants.BAIDU_FILE_NAME, BaiduConfig.class);

        isToutiao = byteDanceConfig != null;
        isGDT = gdtConfig != null;
        isKuaishou = kuaishouConfig != null;
        isUC = ucConfig != null;
        isBaidu = baiduConfig != null;

        // The nested ternary sets the priority. For example, with both gdt.json and uc.json
        // present, channelStr becomes gdt.
        channelStr = isToutiao ? Constants.BYTE_DANCE_CHANNEL_STRING :
                isGDT ? Constants.GDT_CHANNEL_STRING :
                        isKuaishou ? Constants.KUAISHOU_CHANNEL_STRING :
                                isUC ? Constants.UC_CHANNEL_STRING :
                                        isBaidu ? Constants.BAIDU_CHANNEL_STRING : null;
        // Each present channel calls isChannelActiveFromLocal and overwrites
        // channelActiveFromLocal. Only the very first call ever rolls; every later call, here or
        // on later launches, reads the stored result. When several channels are present, the first
        // one checked (GDT, then UC, Baidu, Toutiao) supplies the percent.
        if (isGDT) {
            channelActiveFromLocal = isChannelActiveFromLocal(application,
                    gdtConfig.report_percent);
            // GDTAction is initialized only when the roll passed, and startApp, onRegisterEvent
            // and onPayEvent check the same flag before logging.
            if (channelActiveFromLocal) {
                // 初始化广告
                GDTAction.init(application, gdtConfig.getUserActionSetId(),
                        gdtConfig.getAppSecretKey());
            }
        }
        if (isUC) {
            channelActiveFromLocal = isChannelActiveFromLocal(application,
                    ucConfig.report_percent);
            if (channelActiveFromLocal) {
                // debug模式，release请关闭debug日志输出
                GismSDK.debug();
                GismSDK.init(GismConfig.newBuilder(application)
                        .appID(ucConfig.getAppId())
                        .appName(ucConfig.getAppName())
                        .appChannel(ucConfig.getAppChannel())
                        .build());
            }
        }
        if (isBaidu) {
            channelActiveFromLocal = isChannelActiveFromLocal(application,
                    baiduConfig.report_percent);
            // BaiduAction is set up whatever the roll gave, unlike GDT and UC. Only the logging in
            // startApp and the event methods checks the local flag.
            BaiduAction.setPrintLog(true);
            //初始化百度广告
            BaiduAction.init(application, baiduConfig.getUserActionSetId(),
                    baiduConfig.getAppSecretKey());
            BaiduAction.setActivateInterval(application, 7);
        }
        if (isToutiao) {
            // Toutiao only rolls here; AppLog itself is started later in initInActivity.
            channelActiveFromLocal = isChannelActiveFromLocal(application,
                    byteDanceConfig.report_percent);
        }

    }

    /**
     * 判断是否上报广告
     *
     * @param reportPercent 上报广告的比例
     * @return true:上报广告 false:不上报广告
     */
    private boolean isChannelActiveFromLocal(Application application, int reportPercent) {
        // A missing first-open key counts as a first launch, so the roll runs once, until the
        // stored keys are cleared.
        boolean firstOpenApp = SPUtils.getBoolean(application,
                Constants.SP_KEY_FIRST_OPEN_APP, true);
        if (firstOpenApp) {
            // Yields 0 to 99; with percent 30 the test passes for 30 of 100 values.
            int percent = (int) (Math.random() * 100);
            // A failed roll stores nothing, so the read below returns false. The first-open key is
            // cleared either way, so a failed roll is never retried. With reportPercent 100 every
            // draw passes; with 0 none does.
            if (percent < reportPercent) {
                SPUtils.put(application, Constants.SP_KEY_CHANNEL_ACTIVE_FROM_LOCAL, true);
            }
            SPUtils.put(application, Constants.SP_KEY_FIRST_OPEN_APP, false);
        }
        // Later launches skip the roll and return only this stored result.
        return SPUtils.getBoolean(application, Constants.SP_KEY_CHANNEL_ACTIVE_FROM_LOCAL, false);
    }

    /**
     * Reads the server flag, which defaults to true when the key was never written, then starts
     * AppLog and TurboAgent. It relies on init having already set the channel and local flags.
     */
    public void initInActivity(Activity activity) {
        channelActiveFromServer = SPUtils.getBoolean(activity, Constants.CHANNEL_REPORT_SP_KEY,
                true);
        // Init depends on the local roll, and onResume, onPause and events check it with the
        // server flag.
        if (isToutiao && channelActiveFromLocal) {
            // The app id comes from the ByteDance config and the channel from HumeSDK. An empty
            // channel falls back to auto_000000.
            InitConfig config = new InitConfig(String.valueOf(byteDanceConfig.getApp_id()),
                    HumeSDK.getChannel(activity).isEmpty() ? "auto_000000" :
                            HumeSDK.getChannel(activity));

            config.setUriConfig(0);
            // 日志接口函数
            config.setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    Log.d(BYTE_DANCE_TAG, s, throwable);
                }
            });
            // 自动开启页面埋点
            config.setEnablePlay(true);
            // init调用完成之后，立即进行激活
            config.setAutoStart(true);
            // Auto-start was enabled above, so activation begins at this call, and the user unique
            // id is set right after it.
            AppLog.init(activity, config);
            AppLog.setUserUniqueID(DeviceUtils.getUniqueId(activity));
        }

        // Kuaishou depends only on the server flag, not on the local roll.
        if (isKuaishou && channelActiveFromServer) {
            TurboConfig sdkConfig = TurboConfig.TurboConfigBuilder.create(activity)
                    //必要参数：设置快手联盟后台获取的appId
                    .setAppId(kuaishouConfig.getAppId())
                    //必要参数：设置快手联盟后台获取的appName
                    .setAppName(kuaishouConfig.getAppName())
                    //必要参数：设置快手联盟后台获取的appChannel
                    .setAppChannel(kuaishouConfig.getAppChannel())
                    //设置oaid的获取渠道
                    .setOAIDProxy(new OAIDProxy() {
                        @Override
                        public String getOAID() {
                            // Evaluated each time the SDK asks, so an AndroidQ set after this init
                            // is still used. Until then an empty string is returned.
                            return androidQ == null ? "" : androidQ.getOaid();
                        }
                    })
                    .setEnableDebug(true)              // 开启debug
                    .build();
            TurboAgent.init(sdkConfig);
        }

    }

    /**
     * Toutiao also needs the server flag here, so AppLog page tracking stays off when the server
     * disables it, even though AppLog was initialized on the local flag alone.
     */
    public void onResume(Activity activity) {
        if (isKuaishou && channelActiveFromServer) {
            TurboAgent.onPageResume(activity);
        }
        if (isToutiao && channelActiveFromLocal && channelActiveFromServer) {
            AppLog.onResume(activity);
        }

    }

    /**
     * Uses the same gates as onResume, so each forwarded resume has a matching pause.
     */
    public void onPause(Activity activity) {
        if (isKuaishou && channelActiveFromServer) {
            TurboAgent.onPagePause(activity);
        }
        if (isToutiao && channelActiveFromLocal && channelActiveFromServer) {
            AppLog.onPause(activity);
        }
    }

    /**
     * @param isSdkGrantPermission 是否已授予读取手机状态权限
     */
    public void startApp(boolean isSdkGrantPermission) {
        // Sends the launch event to each gated channel. Baidu first gets the OAID when AndroidQ is
        // set, then the permission state and privacy status.
        if (isGDT && channelActiveFromLocal) {
            GDTAction.logAction("START_APP");
        }
        if (isKuaishou && channelActiveFromServer) {
            TurboAgent.onAppActive();
        }
        if (isUC && channelActiveFromLocal) {
            GismSDK.onLaunchApp();
        }

        if (isBaidu && channelActiveFromLocal) {
            if (null != androidQ) {
                BaiduAction.setOaid(androidQ.getOaid());
            }
            // The READ_PHONE_STATE result and the privacy status (1 or -1) are built from
            // isSdkGrantPermission rather than from a system callback. Request code 1 is fixed
            // here.
            BaiduAction.onRequestPermissionsResult(1
                    , new String[]{Manifest.permission.READ_PHONE_STATE}
                    , new int[]{isSdkGrantPermission ? PackageManager.PERMISSION_GRANTED :
                    PackageManager.PERMISSION_DENIED});
            BaiduAction.setPrivacyStatus(
                    isSdkGrantPermission ? 1
                            : -1);
        }
    }

    /**
     * Only UC gets an exit event.
     */
    public void onExitApp() {
        if (isUC && channelActiveFromLocal) {
            GismSDK.onExitApp();
        }
    }

    /**
     * Uses the same gates as the other events. Toutiao and UC report the register type mobile; GDT
     * and Baidu log REGISTER.
     */
    public void onRegisterEvent() {
        if (isToutiao && channelActiveFromLocal && channelActiveFromServer) {
            GameReportHelper.onEventRegister("mobile", true);
        }
        if (isGDT && channelActiveFromLocal) {
            GDTAction.logAction("REGISTER");
        }
        if (isKuaishou && channelActiveFromServer) {
            TurboAgent.onRegister();
        }
        if (isUC && channelActiveFromLocal) {
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    //是否注册成功
                    .isRegisterSuccess(true)
                    //注册类型
                    .registerType("mobile")
                    .build());
        }
        if (isBaidu && channelActiveFromLocal) {
            BaiduAction.logAction("REGISTER");
        }
    }

    /**
     * The amount is divided by 100 for Toutiao, Kuaishou and UC, while GDT and Baidu get the raw
     * string. For money "1999", Toutiao gets 19, Kuaishou 19.99, UC 19.99f, and GDT and Baidu get
     * "1999".
     */
    public void onPayEvent(String money) {
        if (isToutiao && channelActiveFromLocal && channelActiveFromServer) {
            Integer value;
            try {
                // Integer division truncates: "1999" gives 19 and "50" gives 0. A non-integer
                // string such as "19.99" throws and falls back to 1.
                value = Integer.parseInt(money) / 100;
            } catch (NumberFormatException e) {
                value = 1;
                e.printStackTrace();
            }
            Log.d(BYTE_DANCE_TAG, "purchase event money value: " + value);
            GameReportHelper.onEventPurchase("", "",
                    "", 1,
                    "", "",
                    true, value);
        }
        if (isGDT && channelActiveFromLocal) {
            JSONObject jb = new JSONObject();
            try {
                jb.put("name", "道具");
                jb.put("value", money);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GDTAction.logAction("PURCHASE", jb);
        }
        if (isKuaishou && channelActiveFromServer) {
            // A non-numeric string makes Double.parseDouble throw here, outside any catch, so the
            // UC and Baidu reports below would not run.
            TurboAgent.onPay(Double.parseDouble(money) / 100);
        }
        if (isUC && channelActiveFromLocal) {
            //分转换为元
            float amount = Float.parseFloat(money) / 100;
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    //是否支付成功
                    .isPaySuccess(true)
                    //支付金额
                    .payAmount(amount)
                    .build());
        }
        if (isBaidu && channelActiveFromLocal) {
            JSONObject jb = new JSONObject();
            try {
                // Baidu gets the same raw string GDT receives, not the divided amount.
                jb.put("purchase_money", money);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BaiduAction.logAction("PURCHASE", jb);
        }
    }
}

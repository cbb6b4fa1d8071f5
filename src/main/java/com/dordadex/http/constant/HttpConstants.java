/*
 * Central table of server endpoints and response key names for the HTTP layer; HttpManager passes
 * these strings straight to OkGo as request URLs. Most endpoints append a path to API_HOST, while
 * a few are written out as full literals. Interface fields are implicitly public static final, and
 * these are constant expressions, so the compiler copies each value into every class that reads
 * it; changing a host therefore needs those classes recompiled. VERIFY_ACCOUNT and
 * EXIST_ACCOUNT_DO_LOGIN hold the same path, so HttpManager's verifyAccount and
 * existAccountDoLogin reach one endpoint and differ only in the fields they send.
 */
package com.dordadex.http.constant;

/**
 * Declares no methods, so every member is a constant and needs no modifiers; code can read them as
 * HttpConstants.NAME without implementing anything.
 */
public interface HttpConstants {
    /**
     * Result code 0, distinct from the negative blacklist codes -100 and -101 defined in Constant.
     */
    int SUCCESS_CODE = 0;
    //api地址
    String API_HOST = "https://api.gamesdk.example/";
    //h5地址
    String H5_HOST = "https://h5.gamesdk.example/";
    //登录地址
    String USER_LOGIN = API_HOST + "sdk/v1/login";
    //登出
    String USER_LOGOUT = API_HOST + "v1/logout";
    //注册账号
    String USER_REGIEST = API_HOST + "sdk/v1/user";
    //激活
    String SDKACTIVATION = API_HOST + "v1/activation";
    //绑定手机验证码获取
    String USER_BIND_PHONE_SMS = API_HOST + "v1/sms/tel";
    //绑定手机
    String USER_BIND_PHONE = API_HOST + "v1/user/tel";
    //老手机验证码获取
    String OLD_PHONE_SMS = API_HOST + "v1/sms/tel/old";
    //换绑手机验证码获取
    String NEW_PHONE_SMS = API_HOST + "v1/sms/tel/new";
    //换绑手机
    String MODIFY_PHONE = API_HOST + "v1/user/tel/new";
    //订单状态上报
    String ORDER_STATUS_URL = API_HOST + "v1/order/sdk/report";
    //是否绑定手机
    String USER_HASBIND_PHONE = API_HOST + "v1/user/accountPhone";
    //上传角色
    String UPLOAD_USERINFO = API_HOST + "v1/role";
    //等级提升统计
    String UPLOAD_USER_LEVEL_UP = API_HOST + "v1/role/level";
    //修改密码
    String USER_MODIFPWD = API_HOST + "v1/password";
    //发送验证码
    String USER_SENDSMS = API_HOST + "v1/user/sendSms";
    //游客登录
    String USER_YK_REGIEST = API_HOST + "sdk/v1/user/account";
    //用户信息
    String USER_INFO = API_HOST + "v1/info";
    //重置密码获取验证码
    String USER_MODIFY_PASSWORD_SMS_LOGOUT = API_HOST + "sdk/v1/password/reset/code";
    //重置密码
    String USER_MODIFY_PASSWORD_LOGOUT = API_HOST + "sdk/v1/password/reset";
    //支付宝下单
    String ORDER_ALIPAY = API_HOST + "v1/pay/alipay";
    //微信下单
    String ORDER_WXPAY = API_HOST + "v1/pay/wechatpay";
    //新的微信下单
    String ORDER_WXPAY_NEW = API_HOST + "v1/pay/wp";
    //支付宝二维码
    String SCAN_ALIPAY = API_HOST + "sdk/v1/ali/scan";
    //微信二维码
    String SCAN_WXPAY = API_HOST + "sdk/v1/wx/scan";
    //手机登录验证码
    String PHONE_LOGIN_SMS = API_HOST + "sdk/v1/login/tel/code";
    //手机登录
    String PHONE_LOGIN = API_HOST + "sdk/v1/login/tel";
    //实名认证
    String REAL_NAME_CERTIFY = API_HOST + "v1/real/name";
    //实名认证配置
    String IDENTIFY_CONFIG = API_HOST + "sdk/v1/real/name/auth/strategy";
    //手机注册
    String USER_REGISTER_PHONE = API_HOST + "sdk/v1/tel/register";
    //手机注册验证码
    String USER_REGISTER_SMS = API_HOST + "sdk/v1/tel/register/code";

    //上传crash日志
    String UPLOAD_CRASH = API_HOST + "v1/log/crash";

    //初始化接口
    String INIT = API_HOST + "sdk/v1/ball/helper/init";

    //渠道激活上报
    String CHANNEL_ACTIVATE = "https://api.gamesdk.example/v1/sdk/report";

    //获取礼包列表
    String GIFT_PACKAGE_LIST = API_HOST + "v1/gift/list";

    //领取礼包
    String OBTAIN_GIFT_PACKAGE = API_HOST + "v1/gift/code";

    //赠送绑定手机礼包
    String OBTAIN_BIND_PHONE_GIFT_PACKAGE = API_HOST + "v1/gift/register/code";

    //游戏创建订单地址
    String CREATE_ORDER = API_HOST + "sdk/v1/jzac";
    //是否实名认证完成
    String IS_REAL_NAME_CERTIFY_FINISHED = "v1/real/name/finish";

    //账号验证
    String VERIFY_ACCOUNT = API_HOST + "sdk/v1/login/s/check";
    //是否存在绑定手机
    String VERIFY_TEL = API_HOST + "sdk/v1/login/s/tel";
    //是否存在绑定手机发送验证码
    String VERIFY_TEL_SEND_SMS_CODE = API_HOST + "sdk/v1/login/s/code";
    //子账号登录
    String SUB_ACCOUNT_LOGIN = API_HOST + "sdk/v1/login/s";
    //解除绑定账号
    String REMOVE_SUB_ACCOUNT = API_HOST + "sdk/v1/login/not/me";
    //游戏内授权登录再登录
    String ACCOUNT_DO_LOGIN = API_HOST + "sdk/v1/login/d";
    //实名认证查询
    String REAL_NAME_CHECK = API_HOST + "sdk/v1/real/name/check";
    //防沉迷
    String INDULGE = API_HOST + "sdk/v1/indulge";
    //存在账号的前提用账号登录
    String EXIST_ACCOUNT_DO_LOGIN = API_HOST + "sdk/v1/login/s/check";
    //立即支付
    String PAY_NOW_CRETE_ORDER = API_HOST + "sdk/v1/pay/rightNowPay";
    //支付打开方式配置
    String PAY_WAY = API_HOST + "sdk/v1/pay/type";


    //隐私协议
    String PRIVACY_PROTOCOL_URL = "http://static.gamesdk.example/sdk/pvy/v1/index.html";

    //用户协议
    String USER_PROTOCOL_URL = "http://static.gamesdk.example/sdk/ptl/v1/index.html";


    //动态内容
    String DYNAMIC_CONTENT = API_HOST + "sdk/v1/dynamic/message";
    //点击动态内容上传埋点
    String CLICK_DYNAMIC_CONTENT = API_HOST + "sdk/v1/ball/user/log/";
    //动态内容红点显示与否
    String DYNAMIC_CONTENT_SHOW_OR_NOT = API_HOST + "sdk/v1/red/dot";


    /**
     * From here on the members are plain key strings rather than request targets, so unlike the
     * URL constants above they are not built from any host.
     */
    String CODE_KEY = "code";

    String MSG_KEY = "message";

    String STATUS_KEY = "status";

    String DATA_KEY = "data";
}

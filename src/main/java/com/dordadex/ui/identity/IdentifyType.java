package com.dordadex.ui.identity;

/** 实名类型。前端交互表现的业务用例 */
public enum IdentifyType {

    /** 支付实名 */
    PAY,

    /** 防沉迷（游戏实名） */
    ANTI_ADDICTION,

    /** 未成年实名注销账号 */
    MINORITY_LOGOUT

}

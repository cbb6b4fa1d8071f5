/*
 * Enumerates LOGOUT and PAY; MinorityDialog selects its mode through IdentifyType instead.
 */
package com.dordadex.ui.minority;

/**
 * 未成年身份检测提示框类型
 */
public enum MinorityType {
    LOGOUT,
    PAY
}

/* Stand-in for Tencent YSDK (stubs/): the one login record the stand-in keeps; none at first. */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

public final class LoginRecord {
    private static UserLoginRet current;

    private LoginRecord() {
    }

    public static synchronized UserLoginRet record(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.val();
        ret.open_id = platform.name().toLowerCase() + "-" + Long.toHexString(System.nanoTime());
        ret.accessToken = "access-" + ret.open_id;
        ret.payToken = "pay-" + ret.open_id;
        ret.pf = "desktop_m_" + platform.name().toLowerCase();
        ret.pf_key = "pfkey-" + ret.open_id;
        current = ret;
        return ret;
    }

    /** Fills ret from the record and returns its platform value, or marks it unusable and returns 0. */
    public static synchronized int read(UserLoginRet ret) {
        if (current == null) {
            ret.flag = 3100;
            ret.msg = "no login record";
            return 0;
        }
        ret.copyFrom(current);
        return current.platform;
    }

    public static synchronized void clear() {
        current = null;
    }
}

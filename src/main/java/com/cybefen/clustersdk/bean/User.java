/*
 * Flattens a YSDK login result into plain public fields for the game.
 */
package com.cybefen.clustersdk.bean;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class User {
    public String openId = "";
    public String nickname = "";
    public String accessToken = "";
    public String payToken = "";
    public String pf = "";
    public String pfKey = "";
    /**
     * Copied YSDK result flag; YsdkUtils treats 0 as a successful login.
     */
    public int flag;
    public String msg;
    public String platform;//QQ or WX

    public String url = "";//用户头像

    /**
     * platform becomes "WX" for every value other than QQ, including no platform. url is not set
     * here and stays empty.
     */
    public static User userLoginRetToUser(UserLoginRet userLoginRet) {
        User user = new User();
        // platform 为 1 表示 QQ
        user.platform = userLoginRet.platform == ePlatform.QQ.val() ? "QQ" : "WX";
        user.openId = userLoginRet.open_id;
        user.nickname = userLoginRet.nick_name;
        user.accessToken = userLoginRet.getAccessToken();
        user.payToken = userLoginRet.getPayToken();
        user.pf = userLoginRet.pf;
        user.pfKey = userLoginRet.pf_key;
        user.flag = userLoginRet.flag;
        user.msg = userLoginRet.msg;
        return user;
    }
}

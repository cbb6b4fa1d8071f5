package com.cybefen.clustersdk.listener;

import com.cybefen.clustersdk.bean.LoginResultBean;

/**
 * YsdkUtils calls loginFail on server errors and on a failed or cancelled YSDK login.
 */
public interface GameLoginListener {

    /**
     * 登录失败
     */
    void loginFail();

    /**
     * 登录成功
     */
    void loginSuccess(LoginResultBean loginResult);

    /**
     * 注销结果回调方法
     */
    void logoutCallback(boolean isSuccess);
}

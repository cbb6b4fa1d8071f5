package com.dordadex.engine;

/**
 * Receives the login result; loginSuccess passes the token and the account.
 */
public interface UserLoginCallBack {

    /**
     * 登录成功的回调
     *
     * @param bbsToken
     * @param account
     */
    void loginSuccess(String bbsToken, String account);

    /**
     * 登录失败
     */
    void loginFail();
}

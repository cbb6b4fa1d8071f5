package com.dordadex.engine;

/**
 * Receives the login result; loginSuccess passes the uid and the token.
 */
public interface UserLoginCallBack {

    /**
     * 登录成功的回调
     *
     * @param uid
     * @param token
     */
    void loginSuccess(String uid, String token);

    /**
     * 登录失败
     */
    void loginFail();
}

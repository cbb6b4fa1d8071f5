/*
 * Notifies a listener of a logout and whether it succeeded.
 */
package com.dordadex.engine;

public interface LogoutCallBack {
    /**
     * 注销回调
     */
    void logoutCallback(boolean isLogoutSuccess);
}

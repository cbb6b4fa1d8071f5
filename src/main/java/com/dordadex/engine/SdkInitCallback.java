package com.dordadex.engine;

/**
 * Reports whether SDK initialisation succeeded.
 */
public interface SdkInitCallback {
    /**
     * sdk 初始化成功回调
     */
    void sdkInitSuccess();

    /**
     * sdk 初始化失败回调
     */
    void sdkInitFail();
}

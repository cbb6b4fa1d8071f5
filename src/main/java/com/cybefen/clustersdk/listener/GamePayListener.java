/*
 * Receives payment outcomes: a PayInfo on success, an error message on failure.
 */
package com.cybefen.clustersdk.listener;

import com.cybefen.clustersdk.bean.PayInfo;

public interface GamePayListener {

    /**
     * 充值成功
     */
    void paySuccess(PayInfo payInfo);

    /**
     * 充值失败
     */
    void payFail(String errMsg);
}

package com.dordadex.engine;

/**
 * Receives the outcome of a payment; payFail also carries the reason.
 */
public interface PayCallBack {
    /**
     * 支付成功回调
     */
    void paySuccess();

    /**
     * 支付失败回调
     */
    void payFail(String errorMsg);

    /**
     * 取消支付回调
     */
    void canclePay();
}

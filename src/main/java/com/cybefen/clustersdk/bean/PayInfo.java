/*
 * Game-facing copy of a YSDK payment result, which payRetToPayInfo builds field by field from
 * PayRet. The defaults of -1 and empty strings mark values that have not been filled.
 */
package com.cybefen.clustersdk.bean;

import com.tencent.ysdk.module.pay.PayRet;

public class PayInfo {

    //支付渠道，见 ePayChannel
    public int payChannel = -1;
    //支付状态，见 ePayState
    public int payState = -1;
    //平台币抵扣数
    public int realSaveNum = 0;
    // 透传信息
    public String extendInfo = "";
    // 发货状态
    public int provideState = -1;
    // 游戏可以据此记录下以便定位查询这笔购买用
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";

    // YSDK 透传给游戏的信息
    public String ysdkExtInfo = "";

    public PayInfo() {

    }

    /**
     * payRet must not be null. All nine fields are copied, so nulls from PayRet replace the empty
     * defaults.
     */
    public static PayInfo payRetToPayInfo(PayRet payRet) {
        PayInfo payInfo = new PayInfo();
        payInfo.realSaveNum = payRet.realSaveNum;
        payInfo.payChannel = payRet.payChannel;
        payInfo.payState = payRet.payState;
        payInfo.provideState = payRet.provideState;
        payInfo.extendInfo = payRet.extendInfo;
        payInfo.payReserve1 = payRet.payReserve1;
        payInfo.payReserve2 = payRet.payReserve2;
        payInfo.payReserve3 = payRet.payReserve3;
        payInfo.ysdkExtInfo = payRet.ysdkExtInfo;
        return payInfo;
    }
}
